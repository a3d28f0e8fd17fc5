/*
 * Volley error listener that passes any request failure to the presenter's login presenter, which
 * it casts to LoginPresenter, as a login error.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import java.util.Objects;

public final class CleanupErrorHandler
        implements Response.ErrorListener {

    public final CleanupPresenter presenter;

    public CleanupErrorHandler(CleanupPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public final void onErrorResponse(VolleyError error)
    {
        CleanupPresenter presenter = this.presenter;
        // A listener built with a null presenter fails here with NullPointerException.
        Objects.requireNonNull(presenter);
        error.toString();
        ((LoginPresenter) presenter.loginPresenter).onLoginError(error);
    }

}
