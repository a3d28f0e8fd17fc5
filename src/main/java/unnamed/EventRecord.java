/*
 * Mutable holder for an event name and a long timestamp, with no behaviour of its own.
 */
package unnamed;

public class EventRecord {
    public String name;
    public long timestamp;
}
