package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

// A failed setup request is handed on as a null response.
public class SetupErrorListener implements Response.ErrorListener {
    public final SetupTask handler;

    public SetupErrorListener(SetupTask task) {
        this.handler = task;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        handler.presenter.onSetupResponse(null);
    }
}
