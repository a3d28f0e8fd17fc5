package unnamed;

import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.app_lms.library.LibraryFragment;

/** Refreshes the library fragment after a sync and closes its sync dialog. */
public final class SyncRunnable implements Runnable {
    public final LibraryFragment.SyncReceiver receiver;

    public SyncRunnable(LibraryFragment.SyncReceiver syncReceiver) {
        this.receiver = syncReceiver;
    }

    @Override
    public final void run() {
        LibraryFragment.SyncReceiver receiver = this.receiver;
        // An exception from any step is printed and swallowed. A failed refresh still closes the
        // dialog; a later failure skips the steps after it.
        try {
            LibraryFragment fragment = receiver.libraryFragment;
            // The refresh runs first, so the sync dialog stays open until refresh returns.
            try {
                fragment.controller.loadCategory(-1, fragment.token);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            receiver.libraryFragment.syncDialog.dismiss();
            RobotoTextView.utils.applyFonts(receiver.libraryFragment.getView());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
