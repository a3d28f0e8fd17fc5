/*
 * Packs a custom card reply and the card's list position into a Bundle, and sends it to the app's
 * customCardsReceiver with result code 0.
 */
package unnamed;

import android.os.Bundle;

import com.android.volley.Response;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;

import org.json.JSONObject;

// Hands a custom card's reply and its list position to the dashboard's receiver (code 0).
public final class CustomCardsResponseListener implements Response.Listener<JSONObject> {
    public final LMP app;
    public final int position;

    public CustomCardsResponseListener(LMP app, int position) {
        this.app = app;
        this.position = position;
    }

    @Override
    public void onResponse(JSONObject response) {
        Bundle bundle = new Bundle();
        // The reply travels as JSON text under "response", so the receiver must parse it again.
        bundle.putString("response", response.toString());
        // The position lets the receiver match the reply to its card.
        bundle.putInt("position", position);
        app.customCardsReceiver.send(0, bundle);
    }
}
