/*
 * Result callback from the Play Core update check on the login screen that resumes an update
 * already running as an immediate, blocking update flow.
 */
package unnamed;

import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.drametro.mobile.mobius_enterprise.app_lms.login.LogInPageActivity;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.Objects;

public class SignInResultListener implements ResultListener{


	public final LogInPageActivity activity;

	public SignInResultListener(LogInPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		// The result is expected to be an AppUpdateInfo; any other type throws ClassCastException.
		AppUpdateInfo resolutionResult=  (AppUpdateInfo) result;
		// Only an update already in progress starts the resolution flow; other results are ignored.
		if(resolutionResult.updateAvailability()== UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS){

			LogInPageActivity activity = this.activity;
			Objects.requireNonNull(activity);
			try {
				// The login activity receives the flow's outcome in onActivityResult with request
				// code 500; a failure to start the intent is only printed.
				activity.appUpdateManager.startUpdateFlowForResult(resolutionResult, AppUpdateType.IMMEDIATE, activity, 500);
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
			}
		}
	
	}
}
