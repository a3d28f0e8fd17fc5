package unnamed;

import com.android.volley.Response;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;

import org.json.JSONObject;

/**
 * Stores the trainings of the last step of the fetch chain, then reports the chain's end (code 0).
 */
public final class TrainingsResponseListener implements Response.Listener<JSONObject> {
    public final LMP app;

    public TrainingsResponseListener(LMP app) {
        this.app = app;
    }

    @Override
    public final void onResponse(JSONObject response) {
        app.processSyncData(response.toString());
        app.syncResultReceiver.send(0, app.resultBundle);
    }
}
