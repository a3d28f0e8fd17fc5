/*
 * Reacts to an app-update check result for the setup screen. When an update is available and an
 * immediate update is allowed, it starts the immediate update flow from SetupActivity.
 */
package unnamed;

import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.drametro.mobile.mobius_enterprise.app_lms.home.SetupActivity;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

public final class SetupResolutionListener implements ResultListener {

    public final SetupActivity activity;

    @Override
    public final void onResult(Object object) {
        SetupActivity setupActivity = this.activity;
        // The result must be an AppUpdateInfo, or this cast throws ClassCastException.
        AppUpdateInfo resolutionResult = (AppUpdateInfo) object;
        // Acts only when an immediate update is available. Any other result is ignored.
        if (resolutionResult.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && resolutionResult.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            try {
                // The outcome comes back to the activity's activity-result handling under request
                // code 500.
                setupActivity.appComponent.startUpdateFlowForResult(resolutionResult, AppUpdateType.IMMEDIATE, setupActivity, 500);
            } catch (IntentSender.SendIntentException e) {
                // If the intent cannot be sent, the error is only printed and the setup screen
                // continues without updating.
                e.printStackTrace();
            }
        }
    }

    public SetupResolutionListener(SetupActivity setupActivity) {
        this.activity = setupActivity;
    }
}
