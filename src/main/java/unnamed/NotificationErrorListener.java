/*
 * Volley error callback for notification requests that turns the error type into a translated
 * message and shows it as a long toast on the presenter's notification activity.
 */
package unnamed;

import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.notification.NotificationActivity;

import java.util.Objects;

final public class NotificationErrorListener implements Response.ErrorListener {

	public final NotificationPresenter presenter;

	public NotificationErrorListener(NotificationPresenter presenter) {
		this.presenter = presenter;
	}

	/**
	 * The instanceof checks run in order, so the first matching type picks the message; Volley's
	 * NoConnectionError extends NetworkError and so gets the connection message.
	 */
	@Override
	public final void onErrorResponse(VolleyError error) {
		NotificationPresenter presenter = this.presenter;
		Objects.requireNonNull(presenter);
		String message = null;
		// Network and connection errors share one message. Other error types get a general message.
		if (error instanceof NetworkError) {
			message = LMP.translate("Cannot connect to Internet...Please check your connection!");
		} else if (error instanceof ServerError) {
			message = LMP.translate("The server could not be found. Please try again after some time!!");
		} else if (error instanceof AuthFailureError) {
			// Authentication failures reuse the connection message rather than having their own.
			message = LMP.translate("Cannot connect to Internet...Please check your connection!");
		} else if (error instanceof ParseError) {
			message = LMP.translate("Parsing error! Please try again after some time!!");
		} else if (error instanceof TimeoutError) {
			message = LMP.translate("Connection TimeOut! Please check your internet connection.");
		} else {
			message = LMP.translate("Something went wrong! Please try again after some time!!");
		}
		// The toast needs the activity reached through the presenter's callback; if it is null,
		// requireNonNull throws instead of showing anything.
		NotificationActivity activity = presenter.callback.activity;
		Objects.requireNonNull(activity);
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
}
