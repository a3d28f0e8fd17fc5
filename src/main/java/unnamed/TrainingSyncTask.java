/*
 * When run, posts one training's offline flag and last-modified time to the server as JSON. Before
 * sending, it sets the app's syncResultReceiver to the fragment's trainingObjectsReceiver. The
 * success and error listeners both receive the app instance.
 */
package unnamed;

import com.android.volley.Request;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.training.TrainingsFragment;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class TrainingSyncTask implements Runnable {
    public final TrainingsFragment fragment;
    public final int isAvailableOffline;
    public final String token;
    public final long trainingId;
    public final long lastModified;

    public TrainingSyncTask(TrainingsFragment fragment, int isAvailableOffline, String token, long trainingId,
                            long lastModified) {
        this.fragment = fragment;
        this.isAvailableOffline = isAvailableOffline;
        this.token = token;
        this.trainingId = trainingId;
        this.lastModified = lastModified;
    }

    @Override
    public final void run() {
        TrainingsFragment trainingsFragment = this.fragment;
        int isAvailableOffline = this.isAvailableOffline;
        String token = this.token;
        long trainingId = this.trainingId;
        long lastModified = this.lastModified;
        // A null fragment fails here with NullPointerException before any state changes.
        Objects.requireNonNull(trainingsFragment);
        LMP lmp = LMP.instance;
        lmp.syncResultReceiver = trainingsFragment.trainingObjectsReceiver;
        String instanceUrl = lmp.getInstanceUrl();
        // Without an instance URL nothing is sent, although the receiver has already been
        // replaced.
        if (instanceUrl != null) {
            // The URL is the instance base followed by the endpoint returned for index 5.
            String url = instanceUrl + lmp.getEndpointUrl(5);
            JSONObject body = new JSONObject();
            HashMap<String, String> headers = new HashMap<>();
            try {
                body.put("token", token);
                body.put("training_id", trainingId);
                body.put("is_available_offline", isAvailableOffline);
                body.put("last_modified", lastModified);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                // Content-Length is the byte count of the JSON text in the platform default
                // charset; for example, {"a":1} gives 7.
                headers.put("Content-Length", Integer.toString(body.toString().getBytes().length));
                headers.put("Content-Language", "en-US");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LMP.instance.postJsonRequest(Request.Method.POST, url, body, headers, new SuccessListener(lmp), new ErrorHandler(lmp));
        }
    }
}
