/*
 * A step of a background fetch chain: it saves the courses reply and then starts the assessments
 * fetch.
 */
package unnamed;

import com.android.volley.Response;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;

import org.json.JSONException;
import org.json.JSONObject;

/** Background fetch: stores the courses, then goes on to the assessments. */
public final class CoursesResponseListener implements Response.Listener<JSONObject> {
    public final LMP app;

    public CoursesResponseListener(LMP app) {
        this.app = app;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            app.saveCourseData(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This call is outside the try, so the assessments fetch starts even when saving the
        // courses throws a JSONException.
        app.fetchAssessments();
    }
}
