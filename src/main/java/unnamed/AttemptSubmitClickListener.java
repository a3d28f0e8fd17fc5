/*
 * Handles the submit tap on an assessment question. It finds the answer fragment for the current
 * question type and, in mandatory mode, checks its label. It then either prompts the user to
 * answer or saves the answer through the presenter and advances. The activity's isLayoutReady flag
 * gates the work: it stays true when the user is sent back to answer and is cleared otherwise.
 * Whatever the outcome, the media views are reset for the first media item and audio playback is
 * stopped.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.descriptive.DescriptiveFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.fitb.FitbFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserPaperAllocated;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.List;

import org.json.JSONObject;

/**
 * Holds no state of its own; every read and write goes to the wrapped activity.
 */
public final class AttemptSubmitClickListener implements View.OnClickListener {
    public final AssessmentActivity activity;

    public AttemptSubmitClickListener(AssessmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AssessmentActivity ref = this.activity;
        Labeled answerFragment = null;

        int qt;
        // Stays true unless a check sends the user back; while true, isLayoutReady is cleared
        // after the click.
        boolean exit = true;
        // When the layout isn't ready, nothing is checked or saved, but the media reset below
        // still runs.
        if (ref.isLayoutReady) {
            qt = ref.presenter.model.questionType;
            // Maps question type to fragment tag: for example, 5 gives "descriptive" and 3 gives
            // "mtf", types 1 and 2 both give "mcq", and any other type gives a null tag.
            Fragment f = ref.fragmentNavigator.findFragmentByTag(qt != 1 ? qt != 2 ? qt != 4 ? qt != 5 ? qt == 3 ? "mtf" : qt == 7 ? "mcq single choice" : null : "descriptive" : "fitb" : "mcq" : "mcq");
            if (ref.presenter.isFragmentValid(f)) {
                // Each cast relies on the fragment found under the tag above; a type outside 1 to
                // 5 and 7 leaves answerFragment null.
                if (qt == 1) {
                    answerFragment = (McqFragment)f;
                } else if (qt == 2) {
                    answerFragment = (TrueFalseRadioFragment)f;
                } else if (qt == 3) {
                    answerFragment = (MatchQuestionFragment)f;
                } else if (qt == 4) {
                    answerFragment = (FitbFragment)f;
                } else if (qt == 5) {
                    answerFragment = (DescriptiveFragment)f;
                    // A descriptive question marks the paper as special on the activity.
                    ref.isSpecialPaper = true;
                }
                else if (qt == 7) {
                    answerFragment = (McqSingleFragment)f;
                }
                boolean pre_exit = false;
                if (answerFragment != null) {
                    // In mandatory mode a null or empty label counts as unanswered, so the prompt
                    // is shown and isLayoutReady stays true so the user can retry.
                    if (answerFragment.getLabel() == null && this.activity.isMandatoryMode) {
                        StringHelper2.showMessage(this.activity, R.string.please_attempt_the_question, -1);
                        ref.isLayoutReady = true;
                        pre_exit = true;
                    }
                    else if (answerFragment.getLabel() != null && answerFragment.getLabel().length() == 0 && this.activity.isMandatoryMode) {
                        StringHelper2.showMessage(this.activity, R.string.please_attempt_the_question, -1);
                        ref.isLayoutReady = true;
                        pre_exit = true;
                    }
                    else if (qt == 4 && answerFragment.getLabel() != null && answerFragment.getLabel().length() > 0 && this.activity.isMandatoryMode) {
                        JSONObject jsonobj = null;
                        // If the label isn't valid JSON, the exception is swallowed, pre_exit
                        // stays false and the answer goes on to be saved.
                        try {
                            // an empty "foo" entry means the blank was left unfilled
                            jsonobj = new JSONObject(answerFragment.getLabel());
                            if (jsonobj.has("foo") && jsonobj.getString("foo") != null && jsonobj.getString("foo").length() == 0) {
                                this.activity.showMessage(LMP.translate(this.activity.getString(R.string.please_attempt_the_question)), -1);
                                ref.isLayoutReady = true;
                                pre_exit = true;
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                    if (pre_exit) { exit = false; }
                    else {
                        // Unless this preference equals "1" (ignoring case), the answer is saved
                        // and the next question loaded with no further check.
                        String atts = LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS");
                        if (atts == null || !atts.equalsIgnoreCase(String.valueOf(1))) {
                            ref.presenter.saveMarkedAnswers(answerFragment.getLabel());
                            ref.presenter.advanceQuestion();
                        } else {
                            // With the preference set, the paper's stored record decides, and a
                            // missing record counts as saveButtonClicked 0.
                            UserPaperAllocated b = SugarRecord.findById(UserPaperAllocated.class, Long.valueOf(this.activity.presenter.model.upaId));

                            int saveButtonClicked = 0;
                            if (b != null) {
                                saveButtonClicked = b.saveButtonClicked;
                            }
                            // Types 1, 2, 3, 4 and 7 are blocked while saveButtonClicked is 0;
                            // descriptive (5) always falls through to saving.
                            if (qt == 1 && saveButtonClicked == 0) { // MCQ -- type
                                StringHelper2.showMessage(this.activity, R.string.please_attempt_the_question, -1);
                                ref.isLayoutReady = true;
                                exit = false;
                            } else if (qt == 7 && saveButtonClicked == 0) { // MCQ single choice -- type
                                StringHelper2.showMessage(this.activity, R.string.please_attempt_the_question, -1);
                                ref.isLayoutReady = true;
                                exit = false;
                            } else if (qt == 2 && saveButtonClicked == 0) { // True/False -- type
                                StringHelper2.showMessage(this.activity, R.string.please_attempt_the_question, -1);
                                ref.isLayoutReady = true;
                                exit = false;
                            } else if (qt == 3 && saveButtonClicked == 0) { // Matching -- type
                                StringHelper2.showMessage(this.activity, R.string.please_attempt_the_question, -1);
                                ref.isLayoutReady = true;
                                exit = false;
                            } else if (qt == 4 && saveButtonClicked == 0) { // FIB -- type
                                StringHelper2.showMessage(this.activity, R.string.please_attempt_the_question, -1);
                                ref.isLayoutReady = true;
                                exit = false;
                            } else {
                                ref.presenter.saveMarkedAnswers(answerFragment.getLabel());
                                ref.presenter.advanceQuestion();
                            }
                        }
                    }
                } else {
                    // Reached when the fragment is valid but no type branch matched; exit stays
                    // true, so isLayoutReady is still cleared.
                    this.activity.showMessage("Answer is null", -1);
                }
            }
        }

        // With the flag cleared, a further tap skips the whole answer path until something sets it
        // true again.
        if (exit) { ref.isLayoutReady = false; }

        // Runs after every tap, even a blocked one. All three media views are hidden first, then
        // the first item's type picks one to show: 1 for video, 2 for audio, anything else for
        // image.
        List<MediaItem> mediaList = ref.mediaItems;
        if (mediaList != null && mediaList.size() > 0) {
            ref.questionVideo.setVisibility(View.GONE);
            ref.questionAudio.setVisibility(View.GONE);
            ref.questionImage.setVisibility(View.GONE);
            if (ref.mediaItems.get(0).type == 1) {
                ref.questionVideo.setVisibility(View.VISIBLE);
            } else if (ref.mediaItems.get(0).type == 2) {
                ref.questionAudio.setVisibility(View.VISIBLE);
            } else {
                ref.questionImage.setVisibility(View.VISIBLE);
            }
        } else {
            ref.questionVideo.setVisibility(View.GONE);
            ref.questionAudio.setVisibility(View.GONE);
            ref.questionImage.setVisibility(View.GONE);
        }

        // Playback is stopped, the progress updater unscheduled and the play icon restored, so the
        // audio control always ends in its stopped state.
        ref.audioPlayer.stop();
        ref.handler.removeCallbacks(ref.progressUpdater);
        ref.playButton.setImageDrawable(ref.getDrawable(android.R.drawable.ic_media_play));
    }
}
