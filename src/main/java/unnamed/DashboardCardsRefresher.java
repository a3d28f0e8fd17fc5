package unnamed;

import com.drametro.mobile.mobius_enterprise.app_lms.dashboard.DashboardFragment;

public final class DashboardCardsRefresher implements Runnable {

    /**
     * Shared instance. The class holds no state, so one object serves every caller.
     */
    public static final DashboardCardsRefresher INSTANCE = new DashboardCardsRefresher();

    @Override
    public final void run() {
        // Only reads the receiver's static value; the result is not used.
        int result = DashboardFragment.CustomDashboardCardsReceiver.RESULT_SUCCESS;
    }
}
