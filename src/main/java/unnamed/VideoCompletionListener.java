/*
 * Each constructor reads the activity's videoView only once, so that view must exist before the
 * listener is made. On completion, the view is sought back to the start without restarting
 * playback, so the video can be played again.
 */
package unnamed;

import android.media.MediaPlayer;
import android.widget.VideoView;

import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivityChromium;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.postReviewPaper.PostReviewPaperActivity;

/** Rewinds the question video when it ends, so it can be played again. */
public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final VideoView videoView;

    public VideoCompletionListener(AssessmentActivity activity) {
        this.videoView = activity.videoView;
    }

    public VideoCompletionListener(AssessmentActivityChromium activity) {
        this.videoView = activity.videoView;
    }

    public VideoCompletionListener(PostReviewPaperActivity activity) {
        this.videoView = activity.videoView;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // This only rewinds; playing again needs a separate start call.
        videoView.seekTo(0);
    }
}
