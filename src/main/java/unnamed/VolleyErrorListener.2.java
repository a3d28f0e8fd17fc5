package unnamed;

import com.android.volley.Response;

/**
 * Passes a Volley error to the presenter's callback as a login error. The callback must be a
 * LoginPresenter or the cast throws.
 */
public final class VolleyErrorListener
        implements Response.ErrorListener
{

    public VolleyErrorListener(CleanupPresenter cleanuppresenter)
    {
        presenter = cleanuppresenter;
    }

    public final CleanupPresenter presenter;

    @Override
    public final void onErrorResponse(ErrorResponse errorresponse)
    {
        CleanupPresenter cleanuppresenter = presenter;
        errorresponse.toString();
        ((LoginPresenter)cleanuppresenter.callback).onLoginError(errorresponse);
    }
}
