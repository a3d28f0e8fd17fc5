/*
 * A dialog that shows one image file stored for a document. newInstance puts the document id and
 * file name into the fragment arguments. onCreateView reads the login id from the "user"
 * preferences, builds the path through DocumentFiles.getRepoPath, and decodes that file into an
 * ImageView created in code.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog showing a downloaded question image, read from the user's document folder.
 */
public class ImageViewerFragment extends DialogFragment {

    /**
     * Values go in the arguments bundle because it is kept when the system recreates the fragment.
     */
    public static ImageViewerFragment newInstance(long documentId, String filename) {
        ImageViewerFragment fragment = new ImageViewerFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("document_id", documentId);
        bundle.putString("filename", filename);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If no "loginID" is stored, this is null and is passed on unchanged.
        String loginId = requireActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("loginID", null);
        String path = DocumentFiles.getRepoPath(requireActivity(), loginId, requireArguments().getLong("document_id"))
                + "/" + requireArguments().getString("filename");
        ImageView imageView = new ImageView(requireActivity());
        // Lets the view size itself to the image's aspect ratio.
        imageView.setAdjustViewBounds(true);
        // If the file is missing or cannot be decoded, decodeFile returns null and the dialog
        // shows an empty view.
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        return imageView;
    }
}
