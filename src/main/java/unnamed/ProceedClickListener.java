/*
 * One listener class serves two activities. Each constructor fills one field, and onClick uses
 * whichever is set: it shows the section instructions in AssessmentActivity or the question in
 * AssessmentActivityChromium.
 */
package unnamed;

import android.view.View;

import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivityChromium;

/** "Continue" on the test instructions: goes on to the first section. */
public final class ProceedClickListener implements View.OnClickListener {
    public AssessmentActivity activity;
    public AssessmentActivityChromium chromium;

    public ProceedClickListener(AssessmentActivity activity) {
        this.activity = activity;
    }

    public ProceedClickListener(AssessmentActivityChromium chromium) {
        this.chromium = chromium;
    }

    @Override
    public void onClick(View view) {
        // The AssessmentActivity field is checked first; if it is null, the code assumes the
        // chromium field is set.
        if (activity != null) {
            activity.showSectionInstructions();
        } else {
            chromium.showQuestion();
        }
    }
}
