/*
 * Runnable that closes the trainings fragment's sync dialog and then shows the status string from
 * the bundle as a message, in that order.
 */
package unnamed;

import android.os.Bundle;

import com.drametro.mobile.mobius_enterprise.app_lms.training.TrainingsFragment;

public final class DismissAndHandleRunnable implements Runnable {

    @Override
    public void run() {
        final TrainingsFragment.TrainingObjectsReceiver receiver = this.receiver;
        final Bundle bundle = this.bundle;

        receiver.trainingsFragment.syncDialog.dismiss();
        // Bundle.getString gives null when status is absent, and that null goes to showMessage
        // unchanged.
        String status = bundle.getString("status");
        receiver.trainingsFragment.showMessage(status, -1);
    }
    public final Bundle bundle;
    public final TrainingsFragment.TrainingObjectsReceiver receiver;
    public DismissAndHandleRunnable(final TrainingsFragment.TrainingObjectsReceiver receiver, final Bundle bundle) {
        this.receiver = receiver;
        this.bundle = bundle;
    }
}
