/*
 * Keeps a start time in milliseconds taken from the synced value. The local value is not stored.
 */
package unnamed;

public class TimeSpan {

    public long startMillis;

    public TimeSpan(long syncedMillis, long localMillis)
    {
        startMillis = syncedMillis;
    }
}
