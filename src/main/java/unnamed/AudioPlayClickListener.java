/*
 * Toggles the activity's audioPlayer between playing and paused, and shows the icon of the action
 * the next tap will take.
 */
package unnamed;

import android.view.View;

import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivity;

/** Plays or pauses the question audio. */
public final class AudioPlayClickListener implements View.OnClickListener {
    public final AssessmentActivity activity;

    public AudioPlayClickListener(AssessmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.isMediaPlaying) {
            activity.audioPlayer.pause();
            activity.playButton.setImageDrawable(activity.getDrawable(android.R.drawable.ic_media_play));
        } else {
            activity.audioPlayer.start();
            activity.playButton.setImageDrawable(activity.getDrawable(android.R.drawable.ic_media_pause));
        }
        // The flag flips after the player call, so it stays in step with the icon;
        // AudioCompletionListener clears it when playback ends.
        activity.isMediaPlaying = !activity.isMediaPlaying;
    }
}
