/*
 * Dialog click listener whose onClick only reads a tag constant into a local, so a click changes
 * no state.
 */
package unnamed;

import android.content.DialogInterface;

import com.drametro.mobile.mobius_enterprise.app_lms.training.training_objects2.TrainingObjectsFragment;

public final class EmptyClickListener implements DialogInterface.OnClickListener {

    /**
     * Holds no state, so one shared instance can serve every dialog.
     */
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String TAG = TrainingObjectsFragment.TAG7;
    }
}
