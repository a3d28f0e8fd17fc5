package unnamed;

import com.drametro.mobile.mobius_enterprise.app_lms.training.training_objects2.TrainingObjectsFragment;

/**
 * Reloads the training objects of the receiver's fragment
 * and dismisses its sync dialog
 */
public final class TrainingRefreshTask implements Runnable {
    public final TrainingObjectsFragment.TrainingObjectsFragmentReceiver receiver;

    public TrainingRefreshTask(TrainingObjectsFragment.TrainingObjectsFragmentReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        TrainingObjectsFragment.TrainingObjectsFragmentReceiver receiver = this.receiver;
        // The fragment and its syncDialog must both be non-null when this runs.
        TrainingObjectsFragment fragment = receiver.fragment;
        // The objects are reloaded first, then the sync dialog is dismissed.
        fragment.loadTrainingObjects();
        fragment.syncDialog.dismiss();
    }
}
