/*
 * Volley error listener that ignores the error and calls fetchTrainings on the given LMP whenever
 * a request fails.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;

public final class ErrorResponseListener implements Response.ErrorListener {
    public final LMP app;

    public ErrorResponseListener (LMP app) {
        this.app = app;
    }

    @Override
    public final void onErrorResponse (VolleyError response) {
        this.app.fetchTrainings();
    }
}
