package unnamed;

import android.os.CountDownTimer;

import java.util.concurrent.TimeUnit;

import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivityChromium;

/** Counts down the time left of the paper in hours, minutes and seconds; when it runs out the attempt is finished. */
public final class ExamCountDownTimer extends CountDownTimer {
    public final AssessmentActivityChromium activity;

    public ExamCountDownTimer(AssessmentActivityChromium activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.hoursText.setText(String.valueOf(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)));
        activity.minutesText.setText(String.valueOf(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60));
        activity.secondsText.setText(String.valueOf(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60));
    }

    @Override
    public void onFinish() {
        if (!activity.isFinishing()) {
            activity.finishTest();
        }
    }
}
