/*
 * A click asks the app-wide LMP instance to start its sync service from this activity, passing the
 * sync-and-update action string.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;

/** After a test: sends the results now (a sync). */
public final class SyncAgainClickListener implements View.OnClickListener {
    public final Activity activity;

    public SyncAgainClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LMP.instance.startSyncService(activity, "FOREGROUND_SERVICE_ACTION_SYNC_AND_UPDATE");
    }
}
