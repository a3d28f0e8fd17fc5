/*
 * Puts the play icon back on the play button and clears isMediaPlaying when the question audio
 * ends, for whichever of the two assessment screens built this listener.
 */
package unnamed;

import android.media.MediaPlayer;

import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivityChromium;

/** When the question audio ends, the button shows play again. */
public final class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    public AssessmentActivity activity;
    public AssessmentActivityChromium chromium;

    public AudioCompletionListener(AssessmentActivity activity) {
        this.activity = activity;
    }

    public AudioCompletionListener(AssessmentActivityChromium chromium) {
        this.chromium = chromium;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Each constructor sets only one of the two fields, so a null activity means the chromium
        // screen is the one to update.
        if (activity != null) {
            activity.playButton.setImageDrawable(activity.getDrawable(android.R.drawable.ic_media_play));
            activity.isMediaPlaying = false;
        } else {
            chromium.playButton.setImageDrawable(chromium.getDrawable(android.R.drawable.ic_media_play));
            chromium.isMediaPlaying = false;
        }
    }
}
