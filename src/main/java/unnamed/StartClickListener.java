/*
 * Hands the switch from instructions to questions to AssessmentActivity.showAssessmentLayout. The
 * listener keeps no state of its own.
 */
package unnamed;

import android.view.View;

import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivity;

/** "Start" on a section's instructions: shows the question layout. */
public final class StartClickListener implements View.OnClickListener {
    public final AssessmentActivity activity;

    public StartClickListener(AssessmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showAssessmentLayout();
    }
}
