/*
 * Handles the assessment's previous button. After a one-second debounce, it finds the current
 * question's fragment by a tag chosen from the question type and casts it to that type's fragment
 * class. It then saves the label the fragment reports through the session controller and calls the
 * controller's showNextQuestion. Every click that passes the debounce then stops the audio,
 * cancels the progress ticker and resets the play button icon.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivityChromium;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.descriptive.DescriptiveFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.fitb.FitbFragment;

/** "Previous": saves the shown answer and steps back one question, at most once a second. */
public final class PreviousClickListener implements View.OnClickListener {
    public final AssessmentActivityChromium activity;
    /**
     * A one-element array, so the last click time can be shared with code outside this listener
     * and written back to it.
     */
    public final long[] lastClickTime;

    public PreviousClickListener(AssessmentActivityChromium activity, long[] lastClickTime) {
        this.activity = activity;
        this.lastClickTime = lastClickTime;
    }

    @Override
    public void onClick(View view) {
        // A click within 1000 ms of the last accepted one is dropped; for example, a click at 1500
        // after one at 800 is ignored because 700 < 1000.
        if (SystemClock.elapsedRealtime() - lastClickTime[0] < 1000) {
            return;
        }
        lastClickTime[0] = SystemClock.elapsedRealtime();
        int type = activity.sessionController.model.questionType;
        // Types 1 and 2 both use the "mcq" tag. Any type other than 1 to 5 or 7 gives a null tag.
        String tag = type == 1 || type == 2 ? "mcq" : type == 4 ? "fitb" : type == 5 ? "descriptive" : type == 3 ? "mtf" : type == 7 ? "mcq single choice" : null;
        Fragment fragment = activity.fragmentManager.findFragmentByTag(tag);
        if (activity.sessionController.isFragmentValid(fragment)) {
            Labeled labeled = null;
            if (type == 1) {
                labeled = (McqFragment) fragment;
            } else if (type == 2) {
                labeled = (TrueFalseRadioFragment) fragment;
            } else if (type == 3) {
                labeled = (MatchQuestionFragment) fragment;
            } else if (type == 4) {
                labeled = (FitbFragment) fragment;
            } else if (type == 5) {
                labeled = (DescriptiveFragment) fragment;
                // Only the descriptive type sets the activity's isSurveyMode flag before its
                // answer is saved.
                activity.isSurveyMode = true;
            } else if (type == 7) {
                labeled = (McqSingleFragment) fragment;
            }
            // labeled stays null if the type matched no branch, or if the fragment found was
            // itself null.
            if (labeled == null) {
                activity.showMessage("Answer is null", -1);
            } else {
                activity.sessionController.saveMarkedAnswers(labeled.getLabel());
                activity.sessionController.showNextQuestion();
            }
        }
        // These steps run even when the fragment was judged invalid.
        activity.mediaPlayer.stop();
        activity.handler.removeCallbacks(activity.progressTicker);
        activity.playButton.setImageDrawable(activity.getDrawable(android.R.drawable.ic_media_play));
    }
}
