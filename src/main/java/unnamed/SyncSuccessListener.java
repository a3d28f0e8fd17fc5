package unnamed;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

/** The reply to the forward sync sent at logout (the user is already logged out): logged. */
public final class SyncSuccessListener implements Response.Listener<JSONObject> {
    public static final SyncSuccessListener INSTANCE = new SyncSuccessListener();

    @Override
    public void onResponse(JSONObject response) {
        Log.i("SyncSuccessListener", "Forward sync at logout: " + response);
    }
}
