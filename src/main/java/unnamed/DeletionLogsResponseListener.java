package unnamed;

import com.android.volley.Response;
import com.drametro.mobile.mobius_enterprise.app_lms.sync.SyncFragment;

import org.json.JSONObject;

/** The server took the course deletion logs: the sync log tells how many were sent. */
public class DeletionLogsResponseListener implements Response.Listener<JSONObject> {
    public final TrainingSync callback;
    public final int logCount;

    public DeletionLogsResponseListener(TrainingSync callback, int logCount) {
        this.callback = callback;
        this.logCount = logCount;
    }

    @Override
    public void onResponse(JSONObject response) {
        SyncController syncController = (SyncController) callback.callback;
        ((SyncFragment) syncController.view).appendLogMessage("Content Cleanup: " + logCount + " deletion logs sent.", -1);
    }
}
