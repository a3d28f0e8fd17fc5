/*
 * Volley success listener for a notification request: it parses the "data" field as a JSON string,
 * takes its notification_message and shows that HTML in the notification activity's web view.
 */
package unnamed;

import com.android.volley.Response;
import com.drametro.mobile.mobius_enterprise.app_lms.notification.NotificationActivity;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationResponseListener implements Response.Listener<JSONObject> {
    public final NotificationPresenter presenter;

    @Override
    public final void onResponse(JSONObject jsonObject) {
        NotificationPresenter notificationPresenter = this.presenter;
        Objects.requireNonNull(notificationPresenter);
        String valueOf = String.valueOf(jsonObject);
        try {
            // The "data" field holds JSON text that is parsed a second time; a missing or
            // malformed field is caught below and printed, leaving the view unchanged.
            JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));
            NotificationActivity activity = notificationPresenter.callback.activity;
            Objects.requireNonNull(activity);
            try {
                String message = jsonObject2.getString("notification_message");
                // Color 0 is fully transparent, so the page shows the activity's background.
                activity.mNotificationMessageWebView.setBackgroundColor(0);
                activity.mNotificationMessageWebView.loadDataWithBaseURL("", message, "text/html", "utf-8", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public NotificationResponseListener(NotificationPresenter notificationPresenter) {
        this.presenter = notificationPresenter;
    }
}
