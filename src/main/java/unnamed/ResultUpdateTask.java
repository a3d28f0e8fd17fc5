package unnamed;

import android.os.Bundle;

import com.drametro.mobile.mobius_enterprise.app_lms.training.training_objects2.TrainingObjectsFragment;

/**
 * The training refresh failed: closes the sync dialog and shows the "status" message it carried.
 */
public final class ResultUpdateTask implements Runnable {
    public final TrainingObjectsFragment fragment;
    public final Bundle bundle;

    public ResultUpdateTask(TrainingObjectsFragment fragment, Bundle bundle) {
        this.fragment = fragment;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        fragment.syncDialog.dismiss();
        fragment.showMessage(bundle.getString("status"));
    }
}
