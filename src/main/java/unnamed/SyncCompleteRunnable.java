/*
 * Closes the trainings fragment's sync dialog if one is set, then asks the fragment's presenter to
 * reload the trainings; both are reached through the receiver's fragment.
 */
package unnamed;

import com.drametro.mobile.mobius_enterprise.app_lms.training.TrainingsFragment;

/** The sync finished: closes the trainings screen's sync dialog and reloads the list. */
public final class SyncCompleteRunnable implements Runnable {
    public final TrainingsFragment.SyncReceiver receiver;

    public SyncCompleteRunnable(TrainingsFragment.SyncReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // Any exception is printed and dropped, so a throw from dismiss also skips the reload.
        try {
            if (receiver.trainingsFragment.syncDialog != null) receiver.trainingsFragment.syncDialog.dismiss();
            receiver.trainingsFragment.presenter.loadTrainings();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
