/*
 * When update info arrives, resumes an immediate in-app update only if a developer-triggered
 * update is already in progress, launching the flow from the main activity with request code 500.
 * Every other availability state does nothing.
 */
package unnamed;

import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.drametro.mobile.mobius_enterprise.app_lms.main.MainActivity;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

public class ResolutionListener implements ResultListener<AppUpdateInfo> {
  public final MainActivity activity;

  public ResolutionListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(AppUpdateInfo result) {
    if (result.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
      try {
        activity.configClient.startUpdateFlowForResult(result, AppUpdateType.IMMEDIATE, activity, 500);
      } catch (IntentSender.SendIntentException e) {
        e.printStackTrace();
      }
    }
  }
}
