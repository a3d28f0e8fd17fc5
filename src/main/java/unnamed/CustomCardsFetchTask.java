/*
 * Runnable that posts a JSON body holding the user's token to the instance URL plus the request's
 * endpoint, to fetch custom dashboard cards. Before sending it stores the receiver on the shared
 * LMP instance and reloads the token from preferences; the response and error listeners are built
 * around that same instance, the response one also with the request code. Nothing is sent when the
 * instance URL is null.
 */
package unnamed;

import com.android.volley.Request;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.dashboard.DashboardFragment;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class CustomCardsFetchTask implements Runnable {
    public final DashboardFragment.CustomDashboardCardsReceiver receiver;

    public final int requestCode;

    public final CardsRequest request;

    @Override
    public final void run() {
        CardsRequest request = this.request;
        DashboardFragment.CustomDashboardCardsReceiver receiver = this.receiver;
        int requestCode = this.requestCode;
        LMP app = LMP.instance;
        String endpoint = request.endpoint;
        // The receiver is set on the app before any request, replacing whatever receiver was
        // stored before.
        app.customCardsReceiver = receiver;
        // The token is null when no "token" preference exists; JSONObject.put with a null value
        // removes the key, so the body is then just {}.
        app.token = app.prefs.getString("token", null);
        String baseUrl = LMP.instance.getInstanceUrl();
        if (baseUrl != null) {
            String url = baseUrl + endpoint;
            JSONObject body = new JSONObject();
            HashMap<String, String> headers = new HashMap<>();
            try {
                body.put("token", app.token);
                headers.put("Content-Type", "application/raw");
                // Content-Length is the byte length of the body's JSON text in the platform
                // default charset.
                headers.put("Content-Length", Integer.toString(body.toString().getBytes().length));
                headers.put("Content-Language", "en-US");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The request is still posted if building the body threw JSONException, in which case
            // the body may lack the token.
            LMP.instance.postJsonRequest(Request.Method.POST, url, body, headers, new CustomCardsResponseListener(app, requestCode), new CustomCardsErrorListener(app));
        }
    }

    public CustomCardsFetchTask(CardsRequest request, DashboardFragment.CustomDashboardCardsReceiver receiver, int requestCode) {
        this.request = request;
        this.receiver = receiver;
        this.requestCode = requestCode;
    }
}
