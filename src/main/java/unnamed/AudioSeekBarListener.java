/*
 * Moves the question audio of an assessment screen, its chromium variant or the post-review screen
 * to the seek bar's position when the user drags the bar.
 */
package unnamed;

import android.media.MediaPlayer;
import android.widget.SeekBar;

import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivityChromium;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.postReviewPaper.PostReviewPaperActivity;

/** Dragging the seek bar moves the question audio to that position (milliseconds). */
public final class AudioSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final MediaPlayer player;

    public AudioSeekBarListener(AssessmentActivity activity) {
        // The player is read once, when the listener is built, so the screen's player must already
        // exist at that point.
        this.player = activity.audioPlayer;
    }

    public AudioSeekBarListener(AssessmentActivityChromium activity) {
        this.player = activity.mediaPlayer;
    }

    public AudioSeekBarListener(PostReviewPaperActivity activity) {
        this.player = activity.audioPlayer;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by the app itself is ignored, so updating the bar during playback does not
        // cause a seek; the bar's range must be in milliseconds.
        if (fromUser) {
            player.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
