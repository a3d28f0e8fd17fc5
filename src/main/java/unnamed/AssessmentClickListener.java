/*
 * Handles the submit button of the assessment screen. A click within one second of the last
 * accepted click is ignored. Otherwise the listener maps the current question type to a fragment
 * tag and looks that fragment up. If the presenter accepts it, the listener saves the fragment's
 * label as the answer and moves to the next question. It then resets the question media views from
 * the activity's media list and stops audio playback.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.descriptive.DescriptiveFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.fitb.FitbFragment;

import java.util.List;

public final class AssessmentClickListener implements View.OnClickListener {
    public final AssessmentActivity activity;
    /**
     * One-element array shared by reference with the code that created this listener. Index 0
     * holds the elapsedRealtime of the last accepted click.
     */
    public final long[] lastClickTime;

    @Override
    public final void onClick(View view) {
        AssessmentActivity subjectState = this.activity;
        long[] lastClickTimeLong = this.lastClickTime;
        // elapsedRealtime ignores wall-clock changes. Example: with the last click at 5000 ms, a
        // click at 5600 gives 600 < 1000 and is ignored, while a click at 6000 is accepted.
        if (SystemClock.elapsedRealtime() - lastClickTimeLong[0] >= 1000) {
            lastClickTimeLong[0] = SystemClock.elapsedRealtime();

            Labeled labeled = null;
            String str = null;
            // Type codes map to tags as follows: 1 and 2 share "mcq", 3 is "mtf", 4 "fitb", 5
            // "descriptive" and 7 "mcq single choice". Any other code leaves str null.
            int position = subjectState.presenter.model.questionType;

            // here we decide for fragment type
            if (position == 1 || position == 2)
                str = "mcq";
            else if (position == 4)
                str = "fitb";
            else if (position == 5)
                str = "descriptive";
            else if (position == 3)
                str = "mtf";
            else if (position == 7)
                str = "mcq single choice";

            Fragment fragment = subjectState.fragmentNavigator.findFragmentByTag(str);
            // For a type with no case below, labeled stays null, so even a valid fragment ends in
            // the "Answer is null" message.
            if (subjectState.presenter.isFragmentValid(fragment)) {
                if (position == 1) {
                    labeled = (McqFragment) fragment;
                } else if (position == 2) {
                    labeled = (TrueFalseRadioFragment) fragment;
                } else if (position == 3) {
                    labeled = (MatchQuestionFragment) fragment;
                } else if (position == 4) {
                    labeled = (FitbFragment) fragment;
                } else if (position == 5) {
                    labeled = (DescriptiveFragment) fragment;
                    // Only type 5 sets isSpecialPaper, and nothing in this listener clears it.
                    subjectState.isSpecialPaper = true;

                } else if (position == 7) {
                    labeled = (McqSingleFragment) fragment;
                }
                if (labeled == null) {
                    subjectState.showMessage("Answer is null", -1);
                } else {
                    // The answer is saved before showNextQuestion, so the label is read from the
                    // fragment of the question being left.
                    subjectState.presenter.saveMarkedAnswers(labeled.getLabel());
                    subjectState.presenter.showNextQuestion();
                }
            }

            // This runs on every accepted click, whether or not the fragment was valid. All three
            // media views are hidden first. Then only the view matching the first item's type is
            // shown: 1 for video, 2 for audio, anything else for image.
            List<MediaItem> list = subjectState.mediaItems;

            if (list != null && list.size() > 0) {
                subjectState.questionVideo.setVisibility(View.GONE);
                subjectState.questionAudio.setVisibility(View.GONE);
                subjectState.questionImage.setVisibility(View.GONE);
                if (subjectState.mediaItems.get(0).type == 1) {
                    subjectState.questionVideo.setVisibility(View.VISIBLE);
                } else if (subjectState.mediaItems.get(0).type == 2) {
                    subjectState.questionAudio.setVisibility(View.VISIBLE);
                } else {
                    subjectState.questionImage.setVisibility(View.VISIBLE);
                }
            } else {
                View viewId = subjectState.questionVideo;
                viewId.setVisibility(View.GONE);
                viewId = subjectState.questionAudio;
                viewId.setVisibility(View.GONE);
                viewId = subjectState.questionImage;
                viewId.setVisibility(View.GONE);
            }
            // Audio and its progress runnable are stopped on every accepted click, and the button
            // returns to the play icon to match.
            subjectState.audioPlayer.stop();
            subjectState.handler.removeCallbacks(subjectState.progressUpdater);
            subjectState.playButton.setImageDrawable(subjectState.getDrawable(android.R.drawable.ic_media_play));
        }
    }

    public AssessmentClickListener(AssessmentActivity activity, long[] $lastClickTime) {
        this.activity = activity;
        lastClickTime = $lastClickTime;
    }
}
