package unnamed;

import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.drametro.mobile.mobius_enterprise.app_lms.main.MainActivity;

public class ResolutionListener implements ResultListener<AppUpdateInfo> {
  public final MainActivity activity;

  public ResolutionListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(AppUpdateInfo result) {
    if (result.updateAvailability() == 3) {
      final MainActivity activity = this.activity;
      try {
        activity.configClient.startUpdateFlowForResult(result, 1, activity, 500);
      } catch (IntentSender.SendIntentException e) {
        e.printStackTrace();
      }
    }
  }
}
