/*
 * Volley error listener that passes the failed request's error to the login presenter held by a
 * CleanupPresenter.
 */
package unnamed;

import com.android.volley.Response;

public final class ErrorResponseListener3 implements Response.ErrorListener {
    public final CleanupPresenter presenter;

    public ErrorResponseListener3(CleanupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        CleanupPresenter cleanupPresenter = this.presenter;
        // The string is discarded, so only the onLoginError call has an effect.
        error.toString();
        ((LoginPresenter) cleanupPresenter.loginPresenter).onLoginError(error);
    }
}
