/*
 * Receives the app update info and restarts the immediate update flow on the setup activity, but
 * only when a developer-triggered update is already in progress.
 */
package unnamed;

import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.drametro.mobile.mobius_enterprise.app_lms.home.SetupActivity;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

// Resumes an immediate update that is already in progress.
public final class SetupResumeListener implements ResultListener {
    public final SetupActivity activity;

    public SetupResumeListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object object) {
        // The result is cast to AppUpdateInfo, so any other object throws a ClassCastException.
        AppUpdateInfo info = (AppUpdateInfo) object;
        if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            try {
                // Request code 500 is the code that the activity's result handling sees when this
                // flow ends.
                activity.appComponent.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, 500);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }
}
