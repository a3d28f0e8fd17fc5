/*
 * Extends an IndexedLabel value and label with an error code, a timestamp and a message, all fixed
 * at construction.
 */
package unnamed;

public final class ExtendedStatus extends IndexedLabel {
    public final String message;
    public final int errorCode;
    public final long timestamp;

    public ExtendedStatus(int value, String label, int errorCode, long timestamp, String message) {
        super(value, label);
        this.errorCode = errorCode;
        this.timestamp = timestamp;
        this.message = message;
    }
}
