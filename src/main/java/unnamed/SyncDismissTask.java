package unnamed;

import com.drametro.mobile.mobius_enterprise.app_lms.assessment_sessions.AssessmentSessionsFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;

import java.util.Objects;

/**
 * Reloads the sessions, closes the sync dialog and reapplies fonts to the fragment's root view.
 */
public final class SyncDismissTask implements Runnable {
    public final AssessmentSessionsFragment.SyncReceiver syncReceiver;

    @Override
    public final void run() {
        AssessmentSessionsFragment.SyncReceiver syncReceiver = this.syncReceiver;
        Objects.requireNonNull(syncReceiver);
        // An exception in one step is printed and swallowed; the later steps still run, so the
        // dialog is closed even if loadSessions throws.
        try {
            syncReceiver.fragment.loadSessions();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            syncReceiver.fragment.syncDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            RobotoTextView.utils.applyFonts(syncReceiver.fragment.rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SyncDismissTask(AssessmentSessionsFragment.SyncReceiver syncReceiver) {
        this.syncReceiver = syncReceiver;
    }
}
