/*
 * Toggles the activity's audio player between playing and paused on each click, swaps the button
 * icon to match, and flips the activity's playing flag.
 */
package unnamed;

import android.view.View;

import com.drametro.mobile.mobius_enterprise.app_lms.assessment.postReviewPaper.PostReviewPaperActivity;

public final class PlayPauseClickListener implements View.OnClickListener {
    public final PostReviewPaperActivity activity;

    @Override
    public final void onClick(View view) {
        PostReviewPaperActivity activity = this.activity;
        // The activity's playing flag, not the player's own state, decides the branch, so the flag
        // must stay in step with the player.
        if (activity.playing) {
            activity.audioPlayer.pause();
            activity.playButton.setImageDrawable(activity.getDrawable(android.R.drawable.ic_media_play));
            // The flag is updated after the icon, so the next click takes the opposite branch.
            activity.playing = false;
        } else {
            activity.audioPlayer.start();
            activity.playButton.setImageDrawable(activity.getDrawable(android.R.drawable.ic_media_pause));
            activity.playing = true;
        }
    }

    public PlayPauseClickListener(PostReviewPaperActivity postReviewPaperActivity) {
        this.activity = postReviewPaperActivity;
    }
}
