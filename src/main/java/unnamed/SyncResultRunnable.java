/*
 * Each receiver-specific constructor takes the receiver's fragment and that fragment's sync dialog
 * and passes both to the general constructor. run dismisses that dialog, refetches announcements
 * only when the fragment is an AnnouncementFragment, and reapplies fonts over the fragment's view.
 */
package unnamed;

import android.app.Dialog;

import androidx.fragment.app.Fragment;

import com.drametro.mobile.mobius_enterprise.app_lms.announcement.AnnouncementFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.dashboard.DashboardFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.app_lms.sync.SyncFragment;

/** Runs on the UI thread when a pull-to-refresh sync has finished: closes the sync dialog and refreshes the screen. */
public final class SyncResultRunnable implements Runnable {
    public final Fragment fragment;
    /**
     * Read once at construction, so a dialog the fragment assigns later is not the one dismissed.
     */
    public final Dialog dialog;

    public SyncResultRunnable(AnnouncementFragment.SyncReceiver receiver) {
        this(receiver.fragment, receiver.fragment.syncDialog);
    }

    public SyncResultRunnable(SyncFragment.SyncReceiver receiver) {
        this(receiver.fragment, receiver.fragment.syncDialog);
    }

    public SyncResultRunnable(DashboardFragment.SyncReceiver receiver) {
        this(receiver.fragment, receiver.fragment.syncDialog);
    }

    public SyncResultRunnable(Fragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            if (dialog != null) dialog.dismiss();
            if (fragment instanceof AnnouncementFragment) {
                ((AnnouncementFragment) fragment).fetchAnnouncements();
            }
            RobotoTextView.utils.applyFonts(fragment.getView());
        } catch (Exception e) {
            // Exceptions are printed and dropped; a throw from dismiss skips the refetch and the
            // font pass.
            e.printStackTrace();
        }
    }
}
