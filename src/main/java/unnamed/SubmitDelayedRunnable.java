package unnamed;

import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivity;

/** Runs after the last section: shows the test-over screen and submits the attempt. */
public final class SubmitDelayedRunnable implements Runnable {
    public final AssessmentActivity activity;

    public SubmitDelayedRunnable(AssessmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showTestOver();
        activity.presenter.submitAssessment();
    }
}
