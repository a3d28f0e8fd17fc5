package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;

/** Background fetch: a failed courses request still goes on to the assessments. */
public final class CoursesErrorListener implements Response.ErrorListener {
    public final LMP app;

    public CoursesErrorListener(LMP app) {
        this.app = app;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        app.fetchAssessments();
    }
}
