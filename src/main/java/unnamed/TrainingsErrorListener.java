package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;

/**
 * A failed trainings fetch still ends the fetch chain (code 0), so the caller stops waiting.
 */
public final class TrainingsErrorListener implements Response.ErrorListener {
    public final LMP app;

    public TrainingsErrorListener(LMP app) {
        this.app = app;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        app.syncResultReceiver.send(0, app.resultBundle);
    }
}
