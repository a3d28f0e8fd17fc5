package unnamed;

import com.android.volley.Response;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;

import org.json.JSONObject;

/** Synced data arrived (a training's manifest, or the trainings at the end of the fetch chain): it is stored and
 *  the waiting screen is told with code 0. */
public final class SuccessListener implements Response.Listener<JSONObject> {
    public final LMP app;

    public SuccessListener(LMP app) {
        this.app = app;
    }

    @Override
    public void onResponse(JSONObject response) {
        app.processSyncData(response.toString());
        app.syncResultReceiver.send(0, app.resultBundle);
    }
}
