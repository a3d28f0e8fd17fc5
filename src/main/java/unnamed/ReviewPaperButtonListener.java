/*
 * Click handler for the post-review paper screen that either closes the review or saves the
 * current answer and moves on. When the activity is ready and the presenter is finished, it stores
 * "0" under the button-click preference and finishes the activity. Otherwise it finds the current
 * question's fragment by a tag picked from the loader's question type, casts it to the matching
 * Labeled type, and passes its label to the presenter before showing the next question. Every
 * click then ends by resetting the media area and stopping audio playback.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.descriptive.DescriptiveFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.fitb.FitbFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.postReviewPaper.PostReviewPaperActivity;

public final class ReviewPaperButtonListener implements View.OnClickListener {
    public final PostReviewPaperActivity activity;

    @Override
    public final void onClick(View view) {
        // Stays null when the question type has no case below, which leads to the "Answer is null"
        // message.
        Labeled answerProvider = null;

        PostReviewPaperActivity activity = this.activity;
        // When not ready, this click saves nothing; ready is set to true further down, so the next
        // click goes through this branch.
        if (activity.ready) {
            PostReviewPresenter postReview = activity.presenter;
            if (postReview.finished) {
                LMP.instance.savePreference("REVIEW_POST_PAPER_BUTTON_CLICK", String.valueOf(0));
                // finish() does not return from onClick, so the media reset below still runs.
                activity.finish();
            } else {
                int questionType = postReview.loader.questionType;
                String name = null;
                // Types 1 and 2 share the "mcq" tag; any other type, such as 6, leaves the tag
                // null.
                switch (questionType) {
                    case 1:
                    case 2:
                        name = "mcq";
                        break;
                    case 4:
                        name = "fitb";
                        break;
                    case 5:
                        name = "descriptive";
                        break;
                    case 3:
                        name = "mtf";
                        break;

                    case 7:
                        name = "mcq single choice";
                        break;
                }

                Fragment fragment = activity.navigator.findFragmentByTag(name);

                // The answer is saved only when validateFragment returns false.
                if (!activity.presenter.validateFragment(fragment)) {
                    // Each cast has to match the class of the fragment found under the tag, or it
                    // throws ClassCastException; casting a null fragment gives null. For example,
                    // type 2 looks up "mcq" and casts that fragment to TrueFalseRadioFragment.
                    switch (questionType) {
                        case 1:
                            answerProvider = (McqFragment) fragment;
                            break;
                        case 2:
                            answerProvider = (TrueFalseRadioFragment) fragment;
                            break;
                        case 3:
                            answerProvider = (MatchQuestionFragment) fragment;
                            break;
                        case 4:
                            answerProvider = (FitbFragment) fragment;
                            break;
                        case 5:
                            answerProvider = (DescriptiveFragment) fragment;
                            break;

                        case 7:
                            answerProvider = (McqSingleFragment) fragment;
                            break;
                    }
                    if (answerProvider == null) {
                        activity.showMessage("Answer is null", -1);
                    } else {
                        // SAVE ANSWER AND GO TO NEXT QUESTION=====
                        activity.presenter.saveMarkedAnswers(answerProvider.getLabel());
                        activity.presenter.showNextQuestion();
                    }


                }

            }


        }


        // Runs on every click, including the first click made while not ready and the click that
        // finishes the activity.
        activity.ready = true;
        if (activity.mediaItems != null) {
            if (activity.mediaItems.size() > 0) {
                activity.videoContainer.setVisibility(View.GONE);
                activity.audioContainer.setVisibility(View.GONE);
                activity.imageContainer.setVisibility(View.GONE);
                // Only the first media item decides what is shown: type 1 shows video, type 2
                // shows audio, and any other type shows the image. For items of types [2, 1], the
                // audio container is shown.
                if (activity.mediaItems.get(0).type == 1) {
                    activity.videoContainer.setVisibility(View.VISIBLE);
                } else if (activity.mediaItems.get(0).type == 2) {
                    activity.audioContainer.setVisibility(View.VISIBLE);
                } else {
                    activity.imageContainer.setVisibility(View.VISIBLE);
                }
            } else {
                // An empty list and a null list both leave all three containers hidden.
                activity.videoContainer.setVisibility(View.GONE);
                activity.audioContainer.setVisibility(View.GONE);
                activity.imageContainer.setVisibility(View.GONE);
            }
        } else {
            activity.videoContainer.setVisibility(View.GONE);
            activity.audioContainer.setVisibility(View.GONE);
            activity.imageContainer.setVisibility(View.GONE);
        }
        activity.audioPlayer.stop();
        // Stops the progress updater from being run again by the handler, and the play icon is
        // reset to match the stopped player.
        activity.handler.removeCallbacks(activity.progressUpdater);
        activity.playButton.setImageDrawable(activity.getDrawable(android.R.drawable.ic_media_play));
    }

    public ReviewPaperButtonListener(PostReviewPaperActivity activity) {
        this.activity = activity;
    }
}
