/*
 * Handles the submit button of an assessment screen. While the activity's viewsBound flag is set,
 * it finds the answer fragment for the current question type and checks the answer in mandatory
 * mode. It then either shows a prompt or saves the answer and advances. viewsBound doubles as a
 * retry signal: it stays true after a rejected answer and is cleared otherwise. On every click the
 * progress counter then rises, the layout for the first media card is shown, and playback and the
 * progress ticker are stopped.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivityChromium;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.descriptive.DescriptiveFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.fitb.FitbFragment;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import org.json.JSONObject;

public final class SubmitClickListener implements View.OnClickListener {

    public final AssessmentActivityChromium activity;

    public SubmitClickListener(AssessmentActivityChromium assessmentActivityChromium) {
        this.activity = assessmentActivityChromium;
    }

    @Override
    public final void onClick(View v) {
        AssessmentActivityChromium activity = this.activity;
        final boolean resetFlag;
        if (activity.viewsBound) {
            // Any type outside 1 to 5 and 7 gives a null tag; if isFragmentValid still accepts the
            // fragment, the switch casts nothing and the click ends in the Answer is null message.
            int questionType = activity.sessionController.model.questionType;
            String qQa;
            if (questionType == 1 || questionType == 2) {
                qQa = "mcq";
            } else if (questionType == 4) {
                qQa = "fitb";
            } else if (questionType == 5) {
                qQa = "descriptive";
            } else if (questionType == 3) {
                qQa = "mtf";
            } else if (questionType == 7) {
                qQa = "mcq single choice";
            } else {
                qQa = null;
            }
            Fragment questionAnswerFragment = activity.fragmentManager.findFragmentByTag(qQa);

            Labeled ans = null;

            boolean isNotOk;
            if (activity.sessionController.isFragmentValid(questionAnswerFragment)) {
                // Each case casts to the fragment class for its type, so a fragment of another
                // class under that tag throws ClassCastException. Type 5 also switches the
                // activity into survey mode before the answer is checked.
                switch (questionType) {
                    case 1:
                        ans = (McqFragment) questionAnswerFragment;
                        break;
                    case 2:
                        ans = (TrueFalseRadioFragment) questionAnswerFragment;
                        break;
                    case 3:
                        ans = (MatchQuestionFragment) questionAnswerFragment;
                        break;
                    case 4:
                        ans = (FitbFragment) questionAnswerFragment;
                        break;
                    case 5:
                        ans = (DescriptiveFragment) questionAnswerFragment;
                        activity.isSurveyMode = true;
                        break;
                    case 7:
                        ans = (McqSingleFragment) questionAnswerFragment;
                        break;
                }
                if (ans != null) {
                    // In mandatory mode a null or empty label rejects the click: a prompt is
                    // shown, isNotOk keeps viewsBound true for the next attempt, and nothing is
                    // saved. Outside mandatory mode even a null label is saved.
                    if (ans.getLabel() == null && activity.isMandatoryMode) {
                        {
                            isNotOk = true;
                            activity.showMessage(LMP
                                .translate( activity.getString(R.string.please_attempt_the_question)), -1);
                            activity.viewsBound = true;
                        }
                    } else if (ans.getLabel() != null && (ans.getLabel().length() == 0)
                        && activity.isMandatoryMode) {
                        {
                            isNotOk = true;
                            activity.showMessage(LMP.translate(activity.getString(R.string.please_attempt_the_question)), -1);
                            activity.viewsBound = true;
                        }
                    } else {
                        // A fill-in-the-blank answer whose "foo" value is empty counts as unanswered
                        boolean blankAnswer = false;
                        // Fill-in-the-blank labels are parsed as JSON, and a present but empty foo
                        // value counts as blank, so {"foo":""} is rejected while {"foo":"x"}
                        // passes.
                        if (questionType == 4) {
                            if (ans.getLabel() != null && (ans.getLabel().length()
                                > 0) && activity.isMandatoryMode) {
                                try {
                                    JSONObject jS = new JSONObject(ans.getLabel());
                                    if (jS.has("foo")) {
                                        if (jS.getString("foo") != null) {
                                            if ((jS.getString("foo").length() == 0)) {
                                                activity.showMessage(LMP
                                                                .translate(
                                                                    activity.getString(
                                                                        R.string.please_attempt_the_question)), -1);
                                                activity.viewsBound = true;
                                                blankAnswer = true;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // A label that is not valid JSON leaves blankAnswer false, so
                                    // it is saved as is.
                                    e.getMessage();
                                }
                            }
                        }
                        if (blankAnswer) {
                            isNotOk = true;
                        } else {
                            // After saving, the session moves on, and isNotOk false lets
                            // viewsBound be cleared below.
                            activity.sessionController.saveMarkedAnswers(ans.getLabel());
                            activity.sessionController.advanceQuestion();
                            isNotOk = false;
                        }
                    }
                } else {
                    activity.showMessage("Answer is null", -1);
                    isNotOk = false;
                }
            } else {
                // When isFragmentValid rejects the fragment nothing is saved, yet viewsBound is
                // still cleared.
                isNotOk = false;
            }
            resetFlag = !isNotOk;
        } else {
            // With viewsBound already false no answer is checked, but the progress and media steps
            // below still run.
            resetFlag = true;
        }
        if (resetFlag) {
            activity.viewsBound = false;
        }

        // The counter grows by 10 only while below 100, so 90 becomes 100 and then stays, while 95
        // would become 105.
        if (activity.elapsedCount < 100) {
            activity.elapsedCount = activity.elapsedCount + 10;
        }

        activity.progressBar.setProgress(activity.elapsedCount);

        // Only the first media card decides: type 1 shows the video layout, 2 the audio layout,
        // anything else the image layout, and the other two layouts keep their current visibility.
        // With no cards all three are hidden.
        if (activity.mediaCards != null && activity.mediaCards.size() > 0) {
            if (activity.mediaCards.get(0).type == 1) {
                activity.questionVideoLayout.setVisibility(View.VISIBLE);
            } else if (activity.mediaCards.get(0)
                .type == 2) {
                activity.questionAudioLayout.setVisibility(View.VISIBLE);
            } else {
                activity.questionImageLayout.setVisibility(View.VISIBLE);
            }
        } else {
            activity.questionVideoLayout.setVisibility(View.GONE);
            activity.questionAudioLayout.setVisibility(View.GONE);
            activity.questionImageLayout.setVisibility(View.GONE);
        }

        // Playback is stopped and the pending progressTicker runnable is removed from the handler
        // so it stops firing; the button then returns to the platform play icon.
        activity.mediaPlayer.stop();
        activity.handler.removeCallbacks(activity
            .progressTicker);
        activity.playButton.setImageDrawable(
            activity.getDrawable(
                android.R.drawable.ic_media_play));
    }
}
