/*
 * Toggles the question audio according to the activity's isMediaPlaying flag. It pauses or starts
 * the activity's player, changes the button to the icon for the next action, and then flips the
 * flag.
 */
package unnamed;

import android.view.View;

import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivityChromium;

/** Plays or pauses the question audio. */
public final class PlayButtonListener implements View.OnClickListener {
    public final AssessmentActivityChromium activity;

    public PlayButtonListener(AssessmentActivityChromium activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.isMediaPlaying) {
            activity.mediaPlayer.pause();
            activity.playButton.setImageDrawable(activity.getDrawable(android.R.drawable.ic_media_play));
        } else {
            activity.mediaPlayer.start();
            activity.playButton.setImageDrawable(activity.getDrawable(android.R.drawable.ic_media_pause));
        }
        // The flag is flipped last, after acting on its old value. Code elsewhere that changes the
        // player's state must update this flag too, or the next tap does the opposite of what is
        // expected.
        activity.isMediaPlaying = !activity.isMediaPlaying;
    }
}
