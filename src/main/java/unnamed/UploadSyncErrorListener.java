/*
 * Volley error callback for the training upload sync that reacts to any error by asking the sync
 * controller to request the course list again.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class UploadSyncErrorListener implements Response.ErrorListener {
    public final TrainingSync syncManager;

    public UploadSyncErrorListener(TrainingSync syncManager) {
        this.syncManager = syncManager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        new StringBuilder().append("UploadSync Error: ").append(error).toString();
        // The callback must be a SyncController, since it is cast before requestCourses is called;
        // any other type throws ClassCastException.
        TrainingSync.SyncCallback callback = this.syncManager.callback;
        error.toString();
        ((SyncController) callback).requestCourses();
    }
}
