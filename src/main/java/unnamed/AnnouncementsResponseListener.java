package unnamed;

import com.android.volley.Response;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;

import org.json.JSONObject;

/** Background fetch: stores the announcements, then goes on to the trainings. */
public final class AnnouncementsResponseListener implements Response.Listener<JSONObject> {
    public final LMP app;

    public AnnouncementsResponseListener(LMP app) {
        this.app = app;
    }

    @Override
    public void onResponse(JSONObject response) {
        app.saveAnnouncements(response.toString());
        app.fetchTrainings();
    }
}
