package unnamed;

import android.content.DialogInterface;

/** "No" on the download-assessment question only closes the dialog. */
public final class AssessmentCancelListener implements DialogInterface.OnClickListener {
    public static final AssessmentCancelListener INSTANCE = new AssessmentCancelListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
