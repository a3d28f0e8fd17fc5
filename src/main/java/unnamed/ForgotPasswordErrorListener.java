/*
 * Shows a failed password-reset request on the activity by a class name: the error's cause when it
 * has one, else the VolleyError itself, e.g. com.android.volley.TimeoutError.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

// Shows a failed reset request by the name of its cause.
public class ForgotPasswordErrorListener implements Response.ErrorListener {
    public final ForgotPasswordInteractor interactor;

    public ForgotPasswordErrorListener(ForgotPasswordInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Throwable cause = error.getCause() != null ? error.getCause() : error;
        interactor.activity.showResetFailure(cause.getClass().getName());
    }
}
