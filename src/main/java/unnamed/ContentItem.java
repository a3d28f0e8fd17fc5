/*
 * Library content entry. Fields marked @JsonName bind to the named JSON keys, and the remaining
 * fields hold local state: file path, thumbnail, availability, download and selection flags, and
 * list position.
 */
package unnamed;

public class ContentItem {
    @JsonName("title")
    public String title;
    @JsonName("description")
    public String description;
    @JsonName("type")
    public int type;
    @JsonName("size")
    public double size;
    @JsonName("extension")
    public String extension;
    @JsonName("id")
    public int id;
    @JsonName("contentid")
    public int contentId;
    public String localPath;
    public String thumbnailUrl;

    public boolean available;
    public boolean downloaded;
    public boolean selected;

    public int position;
}
