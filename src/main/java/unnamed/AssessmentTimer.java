/*
 * Counts down the paper's remaining time, writing it as HH:MM:SS to the activity's timerText on
 * each tick, and asks the activity to finish the section when the time runs out.
 */
package unnamed;

import android.os.CountDownTimer;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivity;

/** Counts down the time left of the paper as HH:MM:SS; when it runs out the attempt is finished. */
public final class AssessmentTimer extends CountDownTimer {
    public final AssessmentActivity activity;

    public AssessmentTimer(AssessmentActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long h = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
        // Minutes and seconds wrap at 60 while hours do not: 3725000 ms gives 1, 2 and 5, shown as
        // 01:02:05.
        long m = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60;
        long s = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60;
        activity.timerText.setText(String.format(Locale.US, "%02d:%02d:%02d", h, m, s));
    }

    @Override
    public void onFinish() {
        // A closing activity gets no finishSection call, so a timer that runs out after the user
        // has left does not act on it.
        if (!activity.isFinishing()) {
            activity.finishSection();
        }
    }
}
