/*
 * Counts the fragment's pendingPaperCount up to limit, one step about every 20 milliseconds, and
 * posts a ShowCounterRunnable to the fragment's handler after each step so the shown number
 * follows the count.
 */
package unnamed;

import com.drametro.mobile.mobius_enterprise.app_lms.dashboard.DashboardFragment;

public final class CounterRunnable implements Runnable {
    public final DashboardFragment fragment;
    public final int limit;

    @Override
    public final void run() {
        // If the count already equals or exceeds limit, nothing is posted; an interrupt is printed
        // and counting continues.
        while(this.fragment.pendingPaperCount<this.limit){
            this.fragment.pendingPaperCount++;
            this.fragment.handler.post(new ShowCounterRunnable(this.fragment));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public CounterRunnable(DashboardFragment fragment, int limit) {
        super();
        this.fragment = fragment;
        this.limit = limit;
    }
}
