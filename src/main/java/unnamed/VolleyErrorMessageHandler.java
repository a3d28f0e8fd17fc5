/*
 * Picks a translated message by the type of the Volley error and passes it to the presenter's
 * view, which must be an ErrorView.
 */
package unnamed;

import com.android.volley.Response;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;

/**
 * Maps a Volley error to a localized message and shows it on the presenter's view.
 */
public final class VolleyErrorMessageHandler implements Response.ErrorListener {
	
	public final RequestPresenter presenter;
	
	public VolleyErrorMessageHandler(RequestPresenter presenter){
		this.presenter = presenter;
	}

	@Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
		// Stays null for any type not listed, such as a plain VolleyError, and showError then
		// receives null.
		String errorMsg = null;
		// In Volley, NoConnectionError extends NetworkError, so this first branch catches
		// no-connection errors; both give the same text.
		if (error instanceof com.android.volley.NetworkError) {
			errorMsg = LMP.translate("Cannot connect to Internet...Please check your connection!");
		} else if (error instanceof com.android.volley.ServerError) {
			errorMsg = LMP.translate("The server could not be found. Please try again after some time!!");
		} else if (error instanceof com.android.volley.AuthFailureError) {
			// Authentication failures show the connection message, not a separate one.
			errorMsg = LMP.translate("Cannot connect to Internet...Please check your connection!");
		} else if (error instanceof com.android.volley.ParseError) {
			errorMsg = LMP.translate("Parsing error! Please try again after some time!!");
		} else if (error instanceof com.android.volley.NoConnectionError) {
			errorMsg = LMP.translate("Cannot connect to Internet...Please check your connection!");
		} else if (error instanceof com.android.volley.TimeoutError) {
			errorMsg = LMP.translate("Connection TimeOut! Please check your internet connection.");
		}
		
		((ErrorView) this.presenter.view).showError(errorMsg);
	}
}
