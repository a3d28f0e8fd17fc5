/*
 * Holds a TimeSource created from the given time value; the field is public and can be replaced.
 */
package unnamed;

public class ClockWrapper {
    public TimeSource clock;

    public ClockWrapper(long currentTime) {
        this.clock = new TimeSource(currentTime);
    }
}
