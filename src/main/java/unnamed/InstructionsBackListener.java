package unnamed;

import android.view.View;

import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivityChromium;

/** The back arrow on the instructions screen leaves before the paper starts. */
public final class InstructionsBackListener implements View.OnClickListener {
    public final AssessmentActivityChromium activity;

    public InstructionsBackListener(AssessmentActivityChromium activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
