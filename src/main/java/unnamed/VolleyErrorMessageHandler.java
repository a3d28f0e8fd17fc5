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
    public final void onErrorResponse(ui error) {
		String errorMsg = null;
		if (error instanceof mi) {
			errorMsg = LMP.localize("Cannot connect to Internet...Please check your connection!");
		} else if (error instanceof si) {
			errorMsg = LMP.localize("The server could not be found. Please try again after some time!!");
		} else if (error instanceof fi) {
			errorMsg = LMP.localize("Cannot connect to Internet...Please check your connection!");
		} else if (error instanceof pi) {
			errorMsg = LMP.localize("Parsing error! Please try again after some time!!");
		} else if (error instanceof oi) {
			errorMsg = LMP.localize("Cannot connect to Internet...Please check your connection!");
		} else if (error instanceof ti) {
			errorMsg = LMP.localize("Connection TimeOut! Please check your internet connection.");
		}
		
		((ErrorView) this.presenter.view).showError(errorMsg);
	}
}
