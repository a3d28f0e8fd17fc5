/*
 * Each constructor reads the activity's videoView only once, so that view must exist before the
 * listener is made. When the media player reports the media as prepared, playback starts on that
 * view at once.
 */
package unnamed;

import android.media.MediaPlayer;
import android.widget.VideoView;

import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivityChromium;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.postReviewPaper.PostReviewPaperActivity;

/** Starts the question video once it is ready. */
public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoView videoView;

    public VideoPreparedListener(AssessmentActivity activity) {
        this.videoView = activity.videoView;
    }

    public VideoPreparedListener(AssessmentActivityChromium activity) {
        this.videoView = activity.videoView;
    }

    public VideoPreparedListener(PostReviewPaperActivity activity) {
        this.videoView = activity.videoView;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Starting here rather than right after the video is set keeps playback from starting
        // before the media is ready.
        videoView.start();
    }
}
