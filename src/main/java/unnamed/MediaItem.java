package unnamed;

/** One media button of a question or answer: the document id, its button colour and label, and its type (1 video, 2 audio, 3 image). */
public class MediaItem {
    public long id;
    public String color;
    public String label;
    public int type;

    public MediaItem(long id, String color, String label, int type) {
        this.id = id;
        this.color = color;
        this.label = label;
        this.type = type;
    }
}
