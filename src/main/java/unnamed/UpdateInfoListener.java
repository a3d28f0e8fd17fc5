/*
 * Given the update info, this starts the update flow only when an update is available and the
 * immediate type is allowed for it; any other state does nothing.
 */
package unnamed;

import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.drametro.mobile.mobius_enterprise.app_lms.main.MainActivity;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

// Starts the immediate in-app update when one is available.
public final class UpdateInfoListener implements ResultListener<AppUpdateInfo> {
    public final MainActivity activity;

    public UpdateInfoListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(AppUpdateInfo info) {
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            try {
                // The activity's result callback receives request code 500 for this flow; a launch
                // that fails is printed and not retried.
                activity.configClient.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, 500);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }
}
