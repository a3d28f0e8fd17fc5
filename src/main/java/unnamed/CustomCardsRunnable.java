/*
 * Applies one custom dashboard card response. It parses the bundle's "response" string as JSON,
 * reads content.html_content, stores it on the card at the bundle's "position", and notifies the
 * cards adapter. A JSONException from malformed JSON or a missing key is printed, and the card is
 * left unchanged.
 */
package unnamed;

import android.os.Bundle;

import com.drametro.mobile.mobius_enterprise.app_lms.dashboard.DashboardFragment;

import org.json.JSONException;
import org.json.JSONObject;

public final class CustomCardsRunnable implements Runnable {
    public final DashboardFragment.CustomDashboardCardsReceiver receiver;
    public final Bundle bundle;

    @Override
    public final void run() {
        Bundle bundle = this.bundle;
        DashboardFragment.CustomDashboardCardsReceiver resultData = this.receiver;
        try {
            String result = bundle.getString("response");
            int position = bundle.getInt("position");
            JSONObject jSONObject = new JSONObject(result)
                .getJSONObject("content");
            String htmlContent = jSONObject.getString("html_content");
            resultData.dashboard.customCards.get(position).content = htmlContent;
            // A range of one item starting at position refreshes only that card.
            resultData.dashboard.customCardsAdapter.notifyItemRangeChanged(position, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public CustomCardsRunnable(
        DashboardFragment.CustomDashboardCardsReceiver customDashboardCardsReceiver, Bundle bundle) {
        this.receiver = customDashboardCardsReceiver;
        this.bundle = bundle;
    }
}
