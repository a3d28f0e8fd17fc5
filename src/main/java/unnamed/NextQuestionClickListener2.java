/*
 * Handles the question-navigation button on the post-review paper screen. It finds the fragment
 * for the current question type and, unless the presenter validates it, saves the marked answers
 * from that fragment's label. It then moves the loader's offset, updates the button text and the
 * first-question flag, and shows the loaded question through the presenter before storing the new
 * offset. On every click, whatever the validation result, it shows only the media container that
 * matches the first media item and stops audio playback.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.descriptive.DescriptiveFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.fitb.FitbFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.postReviewPaper.PostReviewPaperActivity;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class NextQuestionClickListener2 implements View.OnClickListener {
    public final PostReviewPaperActivity activity;
    public NextQuestionClickListener2(PostReviewPaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Type codes map to fragment tags as follows: 1 and 2 use "mcq", 3 "mtf", 4 "fitb", 5
        // "descriptive" and 7 "mcq single choice". Any other code leaves the tag null.
        int type = this.activity.presenter.loader.questionType;
        String str = null;


        if (type != 1 && type != 2) {
            if (type == 4) {
                str = "fitb";
            } else if (type == 5) {
                str = "descriptive";
            } else if (type == 3) {
                str = "mtf";
            } else if (type == 7) {
                str = "mcq single choice";
            }
        } else {
            str = "mcq";
        }

        Fragment fragment = this.activity.navigator.findFragmentByTag(str);

        Labeled fragmentBase = null;

        // The save-and-load block runs only when validateFragment returns false. Otherwise only
        // the media reset at the end runs.
        if (!this.activity.presenter.validateFragment(fragment)) {
            // The cast is chosen by type, not by tag. Types 1 and 2 both look up the "mcq" tag but
            // cast to different classes, so the fragment found must match the class for its type
            // or a ClassCastException is thrown.
            if (type != 1) {

                if (type != 2) {

                    if (type != 3) {

                        if (type != 4) {

                            if (type != 5) {

                                if (type == 7) {
                                    fragmentBase = (McqSingleFragment) fragment;
                                }

                            } else {
                                fragmentBase = (DescriptiveFragment) fragment;

                            }

                        } else {
                            fragmentBase = (FitbFragment) fragment;
                        }

                    } else {
                        fragmentBase = (MatchQuestionFragment) fragment;
                    }
                } else {
                    fragmentBase = (TrueFalseRadioFragment) fragment;
                }
            } else {
                fragmentBase = (McqFragment) fragment;
            }
            // A type outside 1–5 and 7, or no fragment under the tag, leaves fragmentBase null. In
            // that case a message is shown and nothing is saved or loaded.
            if (fragmentBase == null) {
                this.activity.showMessage("Answer is null", -1);
            } else {

                // The answers are saved before the offset changes, so they are recorded against
                // the question being left.
                this.activity.presenter.saveMarkedAnswers(fragmentBase.getLabel());

                PostReviewPresenter postReviewPresenter = this.activity.presenter;

                ((PostReviewPaperActivity) postReviewPresenter.host).mediaDialog.dismiss();

                PaperQuestionLoader paperQuestionLoader = postReviewPresenter.loader;

                // Step back to the previous question before loading it.
                paperQuestionLoader.questionOffset -= 2;

                // The last and first checks run after the decrement, so they describe the question
                // about to be shown.
                if (paperQuestionLoader.isLastQuestion()) {
                    ((PostReviewPresenter) paperQuestionLoader.callback).setNextButtonText(paperQuestionLoader.context.getString(R.string.exit));
                    ((PostReviewPresenter) paperQuestionLoader.callback).finished = true;
                } else {
                    // An assessmentUiType of "1" selects the short "Next" label; any other value
                    // or none selects "Next Question".
                    if (LMP.instance.getPreferenceValue("assessmentUiType") != null && LMP.instance.getPreferenceValue("assessmentUiType").equalsIgnoreCase("1")) {
                        ((PostReviewPresenter) paperQuestionLoader.callback).setNextButtonText(LMP.translate("Next"));
                    } else {
                        ((PostReviewPresenter) paperQuestionLoader.callback).setNextButtonText(LMP.translate("Next Question"));
                    }
                    ((PostReviewPresenter) paperQuestionLoader.callback).finished = false;
                }


                if (paperQuestionLoader.isFirstQuestion()) {
                    ((PostReviewPresenter) paperQuestionLoader.callback).setFirstQuestion(true);
                } else {
                    ((PostReviewPresenter) paperQuestionLoader.callback).setFirstQuestion(false);
                }

                // If toJson returns null, nothing is displayed. The offset stays two lower, is not
                // persisted, and the next button is not re-enabled here.
                JSONObject data = paperQuestionLoader.toJson();

                if (data != null) {
                    // A missing key throws JSONException and skips the remaining display calls in
                    // this block. The offset is still incremented and saved below.
                    try {
                        if (data.has("section_name")) {
                            ((PostReviewPresenter) paperQuestionLoader.callback).showSectionName(data.getString("section_name"));
                        } else {
                            ((PostReviewPaperActivity) ((PostReviewPresenter) paperQuestionLoader.callback).host).sectionNameView.setText(LMP.translate("No section name"));
                        }

                        ((PostReviewPresenter) paperQuestionLoader.callback).showQuestionCount("Question " + (paperQuestionLoader.questionOffset + 1));

                        ((PostReviewPresenter) paperQuestionLoader.callback).showQuestionText(data.getString("question_text"));

                        ((PostReviewPresenter) paperQuestionLoader.callback).showQuestionType(LMP.translate(data.getString("question_type_string")));

                        String note = "";

                        // Only type 3 gets the drag note. Every other type passes an empty note,
                        // which replaces the previous one.
                        if (data.getInt("question_type") == 3) {
                            note = LMP.translate("Note: Kindly drag and arrange the answers(white bars) in the same order as that of the Question (Colored bars). Drag and drop the answer bar directly.");
                        }
                        ((PostReviewPresenter) paperQuestionLoader.callback).showNote(note);

                        ((PostReviewPresenter) paperQuestionLoader.callback).showQuestionFragment(data.getInt("question_type"), data.getLong("question_id"), data.getLong("upa_id"));

                        ((PostReviewPresenter) paperQuestionLoader.callback).showSections(data.getLong("question_id"));

                        ((PostReviewPresenter) paperQuestionLoader.callback).showTags(data.optString("question_tagData", "[]"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Together with the earlier decrement, the net move is one back. For example,
                    // offset 5 becomes 3, the screen shows "Question 4", and the offset ends at 4.
                    paperQuestionLoader.questionOffset++;

                    // Stores the offset as text under "question_offset" for this attempt id.
                    PaperSync.updatePaperState(paperQuestionLoader.attemptId, "question_offset", String.valueOf(paperQuestionLoader.questionOffset));

                    ((PostReviewPresenter) paperQuestionLoader.callback).setNextButtonEnabled(true);
                    ((PostReviewPaperActivity) ((PostReviewPresenter) paperQuestionLoader.callback).host).nextButton.setClickable(true);
                }

            }
        }


        // All three containers are hidden first, then one is shown for the first media item's
        // type: 1 for video, 2 for audio, anything else for image. A null or empty list leaves all
        // three hidden.
        if (this.activity.mediaItems != null && this.activity.mediaItems.size() > 0) {
            this.activity.videoContainer.setVisibility(View.GONE);
            this.activity.audioContainer.setVisibility(View.GONE);
            this.activity.imageContainer.setVisibility(View.GONE);
            if (this.activity.mediaItems.get(0).type == 1) {
                this.activity.videoContainer.setVisibility(View.VISIBLE);
            } else if (this.activity.mediaItems.get(0).type == 2) {
                this.activity.audioContainer.setVisibility(View.VISIBLE);

            } else {
                this.activity.imageContainer.setVisibility(View.VISIBLE);
            }
        } else {
            this.activity.videoContainer.setVisibility(View.GONE);
            this.activity.audioContainer.setVisibility(View.GONE);
            this.activity.imageContainer.setVisibility(View.GONE);
        }
        // Stops the player, cancels pending progress-updater posts and resets the play icon, so
        // the newly shown question starts idle.
        this.activity.audioPlayer.stop();
        this.activity.handler.removeCallbacks(this.activity.progressUpdater);
        this.activity.playButton.setImageDrawable(activity.getDrawable(android.R.drawable.ic_media_play));
    }
}
