package unnamed;

import android.widget.Toast;

import com.android.volley.Response;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.notification.NotificationActivity;

import java.util.Objects;

final public class NotificationErrorListener implements Response.ErrorListener {

	public final NotificationPresenter presenter;

	public NotificationErrorListener(NotificationPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void onErrorResponse(ErrorResponse error) {
		NotificationPresenter presenter = this.presenter;
		Objects.requireNonNull(presenter);
		String message = null;
		// Network and connection errors share one message. Other error types leave message null.
		if (error instanceof NetworkErrorResponse) {
			message = LMP.translate("Cannot connect to Internet...Please check your connection!");
		} else if (error instanceof ServerErrorResponse) {
			message = LMP.translate("The server could not be found. Please try again after some time!!");
		} else if (error instanceof ConnectionErrorResponse) {
			message = LMP.translate("Cannot connect to Internet...Please check your connection!");
		} else if (error instanceof ParseErrorResponse) {
			message = LMP.translate("Parsing error! Please try again after some time!!");
		} else if (error instanceof TimeoutErrorResponse) {
			message = LMP.translate("Connection TimeOut! Please check your internet connection.");
		}
		// The presenter's listener must be a PresenterHolder holding a NotificationActivity, or
		// the casts throw.
		NotificationActivity activity = (NotificationActivity) ((PresenterHolder) presenter.listener).activity;
		Objects.requireNonNull(activity);
		// Duration 1 is Toast.LENGTH_LONG.
		Toast.makeText(activity, message, 1).show();
	}
}
