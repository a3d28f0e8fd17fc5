/*
 * Turns a failed Volley request into a message for the user. The error's class selects one of five
 * English texts, each passed through LMP.translate. The result is shown by the activity of the
 * Delegate held as the CallbackBinder's callback. Only the class of the error is examined, never
 * its network response or cause.
 */
package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;

/**
 * This class handles common error responses which could be encountered with
 * Volley requests
 */
public final class ErrorResponseListener2 implements Response.ErrorListener {

    /**
     * The binder's callback must be a Delegate with a non-null activity, or the final showMessage
     * call throws.
     */
    public final CallbackBinder owner;

    public ErrorResponseListener2(CallbackBinder binder) {
        this.owner = binder;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        final CallbackBinder binder = this.owner;
        // An error of any type not listed falls back to a general message passed to
        // showMessage.
        String errorMessage = null;
        // In Volley, NoConnectionError is a subclass of NetworkError, so it has to be tested
        // before the NetworkError branch. Here both branches happen to give the same text.
        if (error instanceof NoConnectionError) {
            errorMessage = LMP.translate("Cannot connect to Internet...Please check your connection!");
        } else if (error instanceof ServerError) {
            errorMessage = LMP.translate("The server could not be found. Please try again after some time!!");
        } else if (error instanceof AuthFailureError) {
            // An authentication failure is shown with the same connection text as a missing
            // connection.
            errorMessage = LMP.translate("Cannot connect to Internet...Please check your connection!");
        } else if (error instanceof ParseError) {
            errorMessage = LMP.translate("Parsing error! Please try again after some time!!");
        } else if (error instanceof NetworkError) {
            errorMessage = LMP.translate("Cannot connect to Internet...Please check your connection!");
        } else if (error instanceof TimeoutError) {
            // A timeout gets its own text, which differs from the generic network message.
            errorMessage = LMP.translate("Connection TimeOut! Please check your internet connection.");
        } else {
            // Any other VolleyError, including the base class itself, ends here.
            errorMessage = LMP.translate("Something went wrong! Please try again after some time!!");
        }
        ((Delegate) binder.callback).activity.showMessage(errorMessage);
    }
}
