/*
 * The welcome screen's button opens MainActivity and finishes the welcome activity, so Back from
 * the main screen does not return to it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.drametro.mobile.mobius_enterprise.app_lms.main.MainActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.welcome.WelcomeActivity;

// "Get Started" opens the main screen.
public final class GetStartedClickListener implements View.OnClickListener {
    public final WelcomeActivity activity;

    public GetStartedClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
