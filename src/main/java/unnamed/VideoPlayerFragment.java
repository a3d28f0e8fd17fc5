/*
 * Dialog fragment that plays a downloaded video stored for a document. newInstance puts the
 * document id and file name into the arguments. onCreateView reads them, together with the login
 * id from the "user" preferences, and inflates the layout. onViewCreated then builds the file path
 * under the user's document repository, gives it to the VideoView as a FileProvider content URI,
 * attaches a MediaController, and starts playback once the media is prepared.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.io.File;

public class VideoPlayerFragment extends DialogFragment {
    public VideoView videoView;
    public MediaController mediaController;
    public String filePath;
    public long documentId;
    public String fileName;
    public String loginId;

    /**
     * Use this instead of the bare constructor: onCreateView reads both values from the arguments
     * bundle and throws if no arguments were set.
     */
    public static VideoPlayerFragment newInstance(long documentId, String filename) {
        VideoPlayerFragment fragment = new VideoPlayerFragment();

        Bundle bundle = new Bundle();
        bundle.putLong("document_id", documentId);
        bundle.putString("filename", filename);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        documentId = getArguments().getLong("document_id");
        fileName = getArguments().getString("filename");

        // loginId is null when no "loginID" key is stored, and it is passed into the repository
        // path as it is.
        loginId = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("loginID", null);
        return inflater.inflate(R.layout.multimedia_video, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        videoView = (VideoView) view.findViewById(R.id.videoView);

        // Depends on loginId, documentId and fileName set in onCreateView, which the fragment
        // lifecycle runs before onViewCreated.
        filePath = DocumentFiles.getRepoPath(getActivity(), loginId, documentId) + "/" + fileName;

        File videoFile = new File(filePath);

        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for that provider authority.
        Uri uri = FileProvider.getUriForFile(getActivity(), "com.drametro.mobile.mobius_enterprise.chromium.provider", videoFile);
        videoView.setVideoURI(uri);

        mediaController = new MediaController(getActivity());
        // The controller drives the VideoView as its player, and anchoring it to the view places
        // the controls over the video.
        mediaController.setMediaPlayer(videoView);
        videoView.setMediaController(mediaController);
        mediaController.setAnchorView(videoView);
        videoView.requestFocus();

        // Playback starts only once the source is prepared, so start() is never called on an
        // unready player; the controls are shown at the same moment.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
                mediaController.show();
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Only hides the controls at the end of playback; the video is not reset or
                // released here.
                mediaController.hide();
            }
        });
    }
}
