/*
 * Builds a dialog whose only view is a button titled with the file name; opening the dialog plays
 * the file from the document's repository folder, and tapping the button pauses or resumes it.
 * newInstance stores the document id and file name in the arguments, onCreateView reads them back,
 * and onDestroy releases the player.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

/** Plays a question or answer audio file in a dialog; the button pauses and resumes it. */
public class AudioPlayerFragment extends DialogFragment {
    public final MediaPlayer player = new MediaPlayer();

    /**
     * Use this factory rather than the constructor, because onCreateView reads both arguments.
     */
    public static AudioPlayerFragment newInstance(long documentId, String filename) {
        AudioPlayerFragment fragment = new AudioPlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("document_id", documentId);
        bundle.putString("filename", filename);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        long documentId = getArguments().getLong("document_id");
        String fileName = getArguments().getString("filename");
        // The loginID in the "user" preferences chooses the repository folder; it is null when not
        // stored.
        String loginId = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("loginID", null);
        Button button = new Button(getActivity());
        button.setText(fileName);
        try {
            // The path is the repository folder for this login and document, then "/" and the file
            // name; prepare() blocks, so the view is returned only once the file is ready.
            player.setDataSource(DocumentFiles.getRepoPath(getActivity(), loginId, documentId) + "/" + fileName);
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            button.setEnabled(false);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
            }
        });
        return button;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is created with the fragment and released only here, so it must not be used
        // after onDestroy.
        player.release();
    }
}
