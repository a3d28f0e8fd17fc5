package unnamed;

import android.view.View;

import com.drametro.mobile.mobius_enterprise.app_lms.welcome.WelcomeActivity;

// Sync finished: the wait indicator gives way to the check mark and the "Get Started" button.
public final class UiUpdateRunnable implements Runnable {
    public final WelcomeActivity activity;

    public UiUpdateRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingIndicator.setVisibility(View.GONE);
        activity.waitMessageView.setVisibility(View.GONE);
        activity.checkView.setVisibility(View.VISIBLE);
        activity.syncCompletedView.setVisibility(View.VISIBLE);
        activity.getStartedButton.setVisibility(View.VISIBLE);
    }
}
