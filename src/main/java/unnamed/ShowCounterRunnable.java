package unnamed;

import com.drametro.mobile.mobius_enterprise.app_lms.dashboard.DashboardFragment;

/** One step of the dashboard's assessment progress animation: shows the current count in percent. */
public final class ShowCounterRunnable implements Runnable {
    public final DashboardFragment fragment;

    public ShowCounterRunnable(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.paperProgressBar.setProgress(fragment.pendingPaperCount);
        fragment.paperProgressText.setText(fragment.pendingPaperCount + "%");
    }
}
