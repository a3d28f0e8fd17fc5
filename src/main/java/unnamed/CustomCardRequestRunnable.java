/*
 * When run, builds a CustomCardsFetchTask for one card and its list position, and runs it on the
 * calling thread.
 */
package unnamed;

import com.drametro.mobile.mobius_enterprise.app_lms.dashboard.DashboardFragment;

// Starts the fetch of one custom card's content.
public final class CustomCardRequestRunnable implements Runnable {
    public final CardsRequest request;
    public final DashboardFragment.CustomDashboardCardsReceiver receiver;
    public final int position;

    public CustomCardRequestRunnable(CardsRequest request, DashboardFragment.CustomDashboardCardsReceiver receiver, int position) {
        this.request = request;
        this.receiver = receiver;
        this.position = position;
    }

    @Override
    public void run() {
        // A new task is made on each run, so running this twice fetches twice.
        new CustomCardsFetchTask(request, receiver, position).run();
    }
}
