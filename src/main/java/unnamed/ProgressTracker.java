/*
 * Accumulates completed amounts against a total and keeps a whole-number percent capped at 100;
 * percent changes only while the total is positive.
 */
package unnamed;

public class ProgressTracker {
    public int counter;
    public long completed;
    public int percent;
    public long total;

    public ProgressTracker() {
        reset();
        this.percent = 0;
    }

    public void reset() {
        this.counter = 0;
        this.completed = 0L;
        this.total = 0L;
        this.percent = 0;
    }

    public void addProgress(long amount) {
        this.completed += amount;
        if (this.total > 0L) {
            // Example: 150 of 400 gives 15000 / 400 = 37 after integer division.
            this.percent = ((int) (this.completed * 100L / this.total));
            if (this.percent > 100) {
                this.percent = 100;
            }
        }
    }
}
