/*
 * Handles a successful sync reply by logging the user out of the main screen.
 */
package unnamed;

import com.android.volley.Response;
import com.drametro.mobile.mobius_enterprise.app_lms.main.MainActivity;

import org.json.JSONObject;

// The forward sync before logout went through: log out.
public final class LogoutSuccessListener implements Response.Listener<JSONObject> {
    public final UserSession2 session;

    public LogoutSuccessListener(UserSession2 session) {
        this.session = session;
    }

    /**
     * The reply body is ignored, and the presenter's view must be a MainActivity.
     */
    @Override
    public void onResponse(JSONObject response) {
        ((MainActivity) session.presenter.view).logout();
    }
}
