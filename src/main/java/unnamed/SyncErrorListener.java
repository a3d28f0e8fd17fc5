package unnamed;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** A failed forward sync at logout (the user is already logged out): logged. */
public final class SyncErrorListener implements Response.ErrorListener {
    public static final SyncErrorListener INSTANCE = new SyncErrorListener();

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("SyncErrorListener", "Forward sync at logout failed: " + error);
    }
}
