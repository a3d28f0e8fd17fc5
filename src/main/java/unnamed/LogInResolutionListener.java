/*
 * Result listener for the login screen's update check: when an update is available and an
 * immediate update is allowed, it starts the blocking update flow from the login activity. Any
 * other state is ignored.
 */
package unnamed;

import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.drametro.mobile.mobius_enterprise.app_lms.login.LogInPageActivity;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.Objects;

public class LogInResolutionListener implements ResultListener {
    public final LogInPageActivity activity;

    public LogInResolutionListener(LogInPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object obj) {
        AppUpdateInfo status = (AppUpdateInfo) obj;
        if (status.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && status.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            LogInPageActivity logInPageActivity = this.activity;

            Objects.requireNonNull(logInPageActivity);
            try {
                // 500 is the request code, so the outcome comes back to the activity's
                // onActivityResult under that code.
                logInPageActivity.appUpdateManager.startUpdateFlowForResult(status, AppUpdateType.IMMEDIATE, logInPageActivity, 500);
            } catch (IntentSender.SendIntentException e) {
                // A failure to launch the flow is printed and the method returns without retrying.
                e.printStackTrace();
            }
        }
    }
}
