package unnamed;

import android.content.IntentSender;

import com.drametro.mobile.mobius_enterprise.app_lms.home.SetupActivity;

public final class SetupResolutionListener implements ResultListener {

    public final SetupActivity activity;

    @Override
    public final void onResult(Object object) {
        SetupActivity setupActivity = this.activity;
        ResolutionResult resolutionResult = (ResolutionResult) object;
        // Acts only when availability is 2 and type 1 is allowed. Any other result is ignored.
        if (resolutionResult.getAvailability() == 2 && resolutionResult.isTypeAllowed(1)) {
            try {
                setupActivity.updateManager.startResolution(resolutionResult, 1, setupActivity, 500);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    public SetupResolutionListener(SetupActivity setupActivity) {
        this.activity = setupActivity;
    }
}
