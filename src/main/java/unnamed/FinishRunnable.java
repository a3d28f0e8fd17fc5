package unnamed;

import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivityChromium;

/** Runs after the last section: shows the test-over screen and submits the attempt. */
public final class FinishRunnable implements Runnable {
    public final AssessmentActivityChromium activity;

    public FinishRunnable(AssessmentActivityChromium activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showTestOver();
        activity.sessionController.submitAssessment();
    }
}
