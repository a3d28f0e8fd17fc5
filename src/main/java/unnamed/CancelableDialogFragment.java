/*
 * DialogFragment that shows a Dialog set through its public field and hands cancellation to an
 * optional listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class CancelableDialogFragment extends androidx.fragment.app.DialogFragment {

    public Dialog dialog = null;
    public DialogInterface.OnCancelListener cancelListener = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no dialog set, showsDialog is turned off so the fragment does not try to show one,
        // and null is returned.
        if(dialog == null) {
            setShowsDialog(false);
        }
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if(cancelListener != null) {
            cancelListener.onCancel(dialogInterface);
        }
    }

}
