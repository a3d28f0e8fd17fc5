package unnamed;

import com.android.volley.Response;

import org.json.JSONObject;

// Hands the jxAuthenticate reply, with the credentials it was sent with, to the login presenter.
public class LoginSuccessListener implements Response.Listener<JSONObject> {
    public final CleanupPresenter session;
    public final String loginID;
    public final String password;

    public LoginSuccessListener(CleanupPresenter session, String loginID, String password) {
        this.session = session;
        this.loginID = loginID;
        this.password = password;
    }

    @Override
    public void onResponse(JSONObject response) {
        ((LoginPresenter) session.loginPresenter).handleLoginResponse(response, loginID, password);
    }
}
