package unnamed;

import com.android.volley.Response;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;

import org.json.JSONObject;

/**
 * Stores the user's queries and replies from jxGetAskExpertQuery, then goes on with the fetch chain.
 */
public final class AskExpertResponseListener implements Response.Listener<JSONObject> {
    public final LMP app;

    public AskExpertResponseListener(LMP app) {
        this.app = app;
    }

    @Override
    public final void onResponse(JSONObject response) {
        app.saveAskExpertQueries(response.toString());
        app.fetchAnnouncements();
    }
}
