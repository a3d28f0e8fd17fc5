package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;

// A failed custom card fetch reports code 1 to the dashboard's receiver.
public final class CustomCardsErrorListener implements Response.ErrorListener {
    public final LMP app;

    public CustomCardsErrorListener(LMP app) {
        this.app = app;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        app.customCardsReceiver.send(1, null);
    }
}
