/*
 * Record that adds a code, timestamp, title and message, all in final fields, to the index and
 * label kept by IndexedLabel.
 */
package unnamed;

public final class ResultRecord
        extends IndexedLabel {
    public final int code;
    public final long timestamp;
    public final String title;
    public final String message;

    /**
     * i and label go straight to the superclass constructor.
     */
    public ResultRecord(int i, String label, int code, long timestamp, String title, String message) {
        super(i, label);
        this.code = code;
        this.timestamp = timestamp;
        this.title = title;
        this.message = message;
    }
}
