/*
 * Submit handler that sets the assessment session's final status and then closes the activity.
 */
package unnamed;

import android.view.View;

import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivityChromium;

public final class AssessmentSubmitListener implements View.OnClickListener {
    public final AssessmentActivityChromium activity;


    public AssessmentSubmitListener(AssessmentActivityChromium assessmentActivityChromium) {
        this.activity = assessmentActivityChromium;
    }

    @Override
    public final void onClick(View view) {
        AssessmentActivityChromium assessmentActivityChromium = this.activity;
        int e = assessmentActivityChromium.sessionController.getStatus();
        // A status of -1 or 0 is stored as -1 with no end time; any other status becomes 3 in
        // survey mode or 4 otherwise, and the end time is recorded. The activity finishes in both
        // cases.
        if (e == -1 || e == 0) {
            assessmentActivityChromium.sessionController.setStatus(-1);
        } else {
            if (assessmentActivityChromium.isSurveyMode) {
                assessmentActivityChromium.sessionController.setStatus(3);
            } else {
                assessmentActivityChromium.sessionController.setStatus(4);
            }
            assessmentActivityChromium.sessionController.updateEndTime();
        }
        assessmentActivityChromium.finish();
    }
}
