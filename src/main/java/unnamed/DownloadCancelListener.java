/*
 * Handles the negative button of the download dialog by dismissing it; no download or list state
 * changes.
 */
package unnamed;

import android.content.DialogInterface;

import com.drametro.mobile.mobius_enterprise.app_lms.training.training_objects2.TrainingObjectsFragment;

/**
 * "NO" on the download question: closes the dialog, nothing is downloaded.
 */
public final class DownloadCancelListener implements DialogInterface.OnClickListener {
    public final TrainingObjectsFragment fragment;

    public DownloadCancelListener(TrainingObjectsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
