package unnamed;

import android.view.View;

import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivityChromium;

/** The back arrow on the question screen acts as the back key. */
public final class BackButtonListener implements View.OnClickListener {
    public final AssessmentActivityChromium activity;

    public BackButtonListener(AssessmentActivityChromium activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
