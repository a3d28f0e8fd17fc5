/*
 * Reads the paper id, allocation id and title from the assessment presenter's model and passes
 * them to PostReviewPaperActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.postReviewPaper.PostReviewPaperActivity;

/** "Review" on the test-over screen opens the submitted paper for review from its first question. */
public final class ReviewClickListener implements View.OnClickListener {
    public final AssessmentActivity activity;

    public ReviewClickListener(AssessmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AssessmentModel model = activity.presenter.model;
        // Stores "1" under this key to record that the review button was pressed.
        LMP.instance.savePreference("REVIEW_POST_PAPER_BUTTON_CLICK", String.valueOf(1));
        Intent intent = new Intent(activity, PostReviewPaperActivity.class);
        intent.putExtra("paper_id", model.regularPaperId);
        intent.putExtra("upr_id", model.uprId);
        intent.putExtra("paper_name", model.paperTitle);
        // Section count 0 and question offset 0 are the start position that the review screen
        // reads.
        intent.putExtra("mSectionCount", 0);
        intent.putExtra("mQuestionOffset", 0);
        activity.startActivity(intent);
        // Finishing removes the assessment activity from the back stack, so going back from the
        // review does not return to the test-over screen.
        activity.finish();
    }
}
