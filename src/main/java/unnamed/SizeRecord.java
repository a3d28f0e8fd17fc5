/*
 * Plain holder for a count and its start, end and elapsed values.
 */
package unnamed;

public class SizeRecord {
    public long startTime;
    public int count;
    public long endTime;
    public long elapsed;
}
