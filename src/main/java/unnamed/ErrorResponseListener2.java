package unnamed;

import com.android.volley.Response;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;

/**
 * This class handles common error responses which could be encountered with
 * Volley requests
 */
public final class ErrorResponseListener2 implements Response.ErrorListener {

    public final RequestPresenter owner;

    public ErrorResponseListener2(RequestPresenter presenter) {
        this.owner = presenter;
    }

    @Override
    public final void onErrorResponse(ErrorResponse error) {
        final RequestPresenter requestPresenter = this.owner;
        // An error of any type not listed leaves the message null, and null is then passed to
        // showError.
        String errorMessage = null;
        if (error instanceof NoConnectionFailure) {
            errorMessage = LMP.translate("Cannot connect to Internet...Please check your connection!");
        } else if (error instanceof ServerFailure) {
            errorMessage = LMP.translate("The server could not be found. Please try again after some time!!");
        } else if (error instanceof ConnectFailure) {
            // Both kinds of connection failure, and generic network failures, share one message.
            errorMessage = LMP.translate("Cannot connect to Internet...Please check your connection!");
        } else if (error instanceof ParseFailure) {
            errorMessage = LMP.translate("Parsing error! Please try again after some time!!");
        } else if (error instanceof NetworkFailure) {
            errorMessage = LMP.translate("Cannot connect to Internet...Please check your connection!");
        } else if (error instanceof TimeoutFailure) {
            errorMessage = LMP.translate("Connection TimeOut! Please check your internet connection.");
        }
        ((ErrorView) requestPresenter.view).showError(errorMessage);
    }
}
