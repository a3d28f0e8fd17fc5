package unnamed;

import android.media.MediaPlayer;

import com.drametro.mobile.mobius_enterprise.app_lms.assessment.postReviewPaper.PostReviewPaperActivity;

/**
 * Media completion listener
 * If, after playing the media, it ends (playback completes), we reset the button to the "play" icon
 */
public final class MediaCompletionListener implements MediaPlayer.OnCompletionListener
{
    public final PostReviewPaperActivity activity;

    public MediaCompletionListener(PostReviewPaperActivity act)
    { activity = act; }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer)
    {
        final PostReviewPaperActivity act = activity;
        act.playButton.setImageDrawable(act.getDrawable(android.R.drawable.ic_media_play));
        // Cleared together with the icon, so both the flag and the button reflect the stopped
        // player.
        act.playing = false;
    }
}
