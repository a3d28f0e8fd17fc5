package unnamed;

import com.drametro.mobile.mobius_enterprise.app_lms.training.TrainingsFragment;

/**
 * The selected training's objects are fetched: closes the sync dialog and opens them.
 */
public final class TrainingObjectsDoneRunnable implements Runnable {
    public final TrainingsFragment.TrainingObjectsReceiver receiver;

    public TrainingObjectsDoneRunnable(TrainingsFragment.TrainingObjectsReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        TrainingsFragment fragment = receiver.trainingsFragment;
        fragment.syncDialog.dismiss();
        fragment.openTrainingObjects(fragment.selectedTrainingId, fragment.selectedTrainingName);
    }
}
