/*
 * Sends the session's total time for a training object to the server as a POST, built from a JSON
 * body and headers. No success listener is given, and errors go to a listener built around binder.
 */
package unnamed;

import com.android.volley.Request;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.web.WebTestActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The online course session: sends the session's total time to the server (jxSaveCourseAttemptDetails).
 */
public class Delegate implements CallbackBinder.Callback {
    public final WebTestActivity activity;
    public CallbackBinder binder;

    public Delegate(WebTestActivity activity) {
        this.activity = activity;
    }

    public void saveTotalTime(int totalTime, String trainingObjectId, String token) {
        JSONObject params = new JSONObject();
        HashMap<String, String> headers = new HashMap<>();
        try {
            params.put("token", token);
            params.put("trainingObjectId", trainingObjectId);
            params.put("totalTime", totalTime);
            // The headers are set in the same try as the JSON fields, so a JSONException from a
            // params.put leaves them empty.
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            headers.put("Content-Language", "en-US");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The URL is the instance URL plus endpoint 24. binder is read at call time, so it should
        // be set before saveTotalTime is called.
        LMP.instance.postJsonRequest(Request.Method.POST, LMP.instance.getInstanceUrl() + LMP.instance.getEndpointUrl(24),
                params, headers, null, new ErrorResponseListener2(binder));
    }
}
