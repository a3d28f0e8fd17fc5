/*
 * Holds one mutable long timestamp value set at construction.
 */
package unnamed;

public class TimeStamp {
    public long timestamp;

    public TimeStamp(long timestamp, long latency) {
        this.timestamp = timestamp;
    }
}
