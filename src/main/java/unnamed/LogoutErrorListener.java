package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drametro.mobile.mobius_enterprise.app_lms.main.MainActivity;

// The forward sync before logout failed: log out all the same.
public final class LogoutErrorListener implements Response.ErrorListener {
    public final UserSession2 session;

    public LogoutErrorListener(UserSession2 session) {
        this.session = session;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ((MainActivity) session.presenter.view).logout();
    }
}
