package unnamed;

import com.android.volley.Response;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;

import org.json.JSONObject;

/** Background fetch: stores the assessments, then goes on to the calendar. */
public final class AssessmentsResponseListener implements Response.Listener<JSONObject> {
    public final LMP app;

    public AssessmentsResponseListener(LMP app) {
        this.app = app;
    }

    @Override
    public void onResponse(JSONObject response) {
        app.saveAssessmentData(response);
        app.fetchCalendar();
    }
}
