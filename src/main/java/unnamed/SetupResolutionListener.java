package unnamed;

import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.drametro.mobile.mobius_enterprise.app_lms.home.SetupActivity;

public final class SetupResolutionListener implements ResultListener {

    public final SetupActivity activity;

    @Override
    public final void onResult(Object object) {
        SetupActivity setupActivity = this.activity;
        AppUpdateInfo resolutionResult = (AppUpdateInfo) object;
        // Acts only when availability is 2 and type 1 is allowed. Any other result is ignored.
        if (resolutionResult.updateAvailability() == 2 && resolutionResult.isUpdateTypeAllowed(1)) {
            try {
                setupActivity.appComponent.startUpdateFlowForResult(resolutionResult, 1, setupActivity, 500);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    public SetupResolutionListener(SetupActivity setupActivity) {
        this.activity = setupActivity;
    }
}
