/*
 * Volley listener for the upload sync reply that picks the sync controller's next step from the
 * error fields of the JSON.
 */
package unnamed;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadSyncResponseListener implements Response.Listener {
    public final TrainingSync presenter;

    public UploadSyncResponseListener(TrainingSync trainingSync) {
        this.presenter = trainingSync;
    }

    @Override
    public void onResponse(Object obj) {
        JSONObject jSONObject = (JSONObject) obj;
        String str = "UploadSync response: " + jSONObject;
        String str2 = "error";
        String str3 = "course";
        // Example: {"error":{"course":""}} goes to onSyncCheck, {"error":{"course":"x"}} to
        // requestCourses, and a reply without "error" to onSyncCheck.
        if (jSONObject.has(str2)) {
            try {
                if (jSONObject.has("version_error")) {
                    // A version_error of 1 wins over the course check: it records the error on the
                    // controller, uploads course deletion logs and stops.
                    if (jSONObject.getInt("version_error") == 1) {
                        // The callback must be a SyncController; each cast throws
                        // ClassCastException otherwise.
                        TrainingSync.SyncCallback syncCallback = this.presenter.callback;
                        ((SyncController) syncCallback).versionError = 1;
                        SyncController syncController = (SyncController) syncCallback;
                        syncController.uploadCourseDeletionLogs(syncController.versionError);
                        return;
                    }
                }
                if (jSONObject.getJSONObject(str2).getString(str3).equals("")) {
                    ((SyncController) this.presenter.callback).onSyncCheck(jSONObject);
                } else {
                    TrainingSync.SyncCallback syncCallback2 = this.presenter.callback;
                    jSONObject.toString();
                    ((SyncController) syncCallback2).requestCourses();
                }
            } catch (JSONException e) {
                // Any parse failure, such as a non-object "error" or a missing "course", falls
                // back to onSyncCheck.
                e.printStackTrace();
                ((SyncController) this.presenter.callback).onSyncCheck(jSONObject);
            }
        } else {
            ((SyncController) this.presenter.callback).onSyncCheck(jSONObject);
        }
    }
}
