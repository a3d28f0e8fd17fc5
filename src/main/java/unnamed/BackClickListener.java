package unnamed;

import android.view.View;

import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivity;

/** "Back" on the test-over screen closes the attempt. */
public final class BackClickListener implements View.OnClickListener {
    public final AssessmentActivity activity;

    public BackClickListener(AssessmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
