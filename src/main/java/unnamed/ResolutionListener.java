package unnamed;

import android.content.IntentSender;

import com.drametro.mobile.mobius_enterprise.app_lms.main.MainActivity;

public class ResolutionListener implements ResultListener {
  public final MainActivity activity;

  public ResolutionListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(Object o) {
    ResolutionResult result = (ResolutionResult) o;
    if (result.getStatus() == 3) {
      final MainActivity activity = this.activity;
      try {
        activity.configClient.startFlowForResult(result, 1, activity, 500);
      } catch (IntentSender.SendIntentException e) {
        e.printStackTrace();
      }
    }
  }
}
