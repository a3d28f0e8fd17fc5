package unnamed;

import android.content.DialogInterface;

import com.drametro.mobile.mobius_enterprise.app_lms.library.LibraryFragment;

/** Declines a library download: the item is no longer the chosen one and the dialog closes. */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final LibraryFragment fragment;

    public CancelClickListener(LibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.selectedItem = null;
        dialog.dismiss();
    }
}
