package unnamed;

import com.android.volley.Response;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;

import org.json.JSONObject;

/** Background fetch: stores the calendar, then goes on to Ask Expert. */
public final class CalendarResponseListener implements Response.Listener<JSONObject> {
    public final LMP app;

    public CalendarResponseListener(LMP app) {
        this.app = app;
    }

    @Override
    public void onResponse(JSONObject response) {
        app.saveCalendar(response);
        app.fetchAskExpert();
    }
}
