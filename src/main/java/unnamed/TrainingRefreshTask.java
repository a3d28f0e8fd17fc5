package unnamed;

import com.drametro.mobile.mobius_enterprise.app_lms.training.training_objects2.TrainingObjectsFragment;

/**
 * Reloads the fragment's training objects
 * and dismisses its sync dialog
 */
public final class TrainingRefreshTask implements Runnable {
    public final TrainingObjectsFragment fragment;

    public TrainingRefreshTask(TrainingObjectsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The fragment's syncDialog must be non-null when this runs.
        // The objects are reloaded first, then the sync dialog is dismissed.
        fragment.loadTrainingObjects();
        fragment.syncDialog.dismiss();
    }
}
