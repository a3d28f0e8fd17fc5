/*
 * A shared listener with no state that dismisses whichever dialog it is attached to; INSTANCE can
 * be reused by many dialogs.
 */
package unnamed;

import android.content.DialogInterface;

/** Closes the dialog. */
public final class NoClickListener implements DialogInterface.OnClickListener {
    public static final NoClickListener INSTANCE = new NoClickListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
