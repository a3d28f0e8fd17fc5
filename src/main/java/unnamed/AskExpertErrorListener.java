package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;

/**
 * A failed ask-expert fetch keeps the stored queries and goes on with the fetch chain.
 */
public final class AskExpertErrorListener implements Response.ErrorListener {
    public final LMP app;

    public AskExpertErrorListener(LMP app) {
        this.app = app;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        app.fetchAnnouncements();
    }
}
