package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;

/** Background fetch: a failed calendar request still goes on to Ask Expert. */
public final class CalendarErrorListener implements Response.ErrorListener {
    public final LMP app;

    public CalendarErrorListener(LMP app) {
        this.app = app;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        app.fetchAskExpert();
    }
}
