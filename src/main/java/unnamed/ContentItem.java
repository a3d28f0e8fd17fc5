package unnamed;

public class ContentItem {
    @ks1("title")
    public String title;
    @ks1("description")
    public String description;
    @ks1("type")
    public int type;
    @ks1("size")
    public double size;
    @ks1("extension")
    public String extension;
    @ks1("id")
    public int id;
    @ks1("contentid")
    public int contentId;
    public String localPath;
    public String thumbnailUrl;

    public boolean available;
    public boolean downloaded;
    public boolean selected;

    public int position;
}
