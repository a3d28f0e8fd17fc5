package unnamed;

// One server-defined dashboard card (DASHBOARD_CUSTOM_CARDS): its content is fetched from and
// opened at mapped_url.
public class CardsRequest {
    public String id;
    public int type;
    public String title;
    public String headerColor;
    public String endpoint;
    public String path;
    public String content;
    public int height;

    public CardsRequest(String id, int type, String title, String headerColor, String mappedUrl) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.headerColor = headerColor;
        this.endpoint = mappedUrl;
        this.path = mappedUrl;
    }
}
