package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;

/** Background fetch: a failed assessments request still goes on to the calendar. */
public final class AssessmentsErrorListener implements Response.ErrorListener {
    public final LMP app;

    public AssessmentsErrorListener(LMP app) {
        this.app = app;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        app.fetchCalendar();
    }
}
