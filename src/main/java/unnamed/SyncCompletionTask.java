/*
 * Runs after a course sync: it reloads the fragment's training objects and then dismisses its sync
 * dialog.
 */
package unnamed;

import com.drametro.mobile.mobius_enterprise.app_lms.course_sessions.CourseSessionsFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;

import java.util.Objects;

public final class SyncCompletionTask implements Runnable {
    public final CourseSessionsFragment.SyncReceiver receiver;

    @Override
    public final void run() {
        CourseSessionsFragment.SyncReceiver syncReceiver = this.receiver;
        // A null receiver throws here before either step runs.
        Objects.requireNonNull(syncReceiver);
        try {
            // This step has its own try block, so a failure while loading is printed and the
            // dialog is still dismissed.
            syncReceiver.fragment.loadTrainingObjects();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Dismissal failures are caught and printed as well, so run never throws once the
            // receiver is non-null.
            syncReceiver.fragment.syncDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SyncCompletionTask(CourseSessionsFragment.SyncReceiver syncReceiver) {
        this.receiver = syncReceiver;
    }
}
