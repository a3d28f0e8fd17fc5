package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;

// What the login requests share: the screen's context, the instance URL, the "user" preferences
// and the presenter that handles the replies.
public class CleanupPresenter {
    public interface LoginCallback {
        void onLoginError(VolleyError error);
    }

    public final Context context;
    public final LoginCallback loginPresenter;
    public final String baseUrl;
    public final SharedPreferences preferences;
    public UserSession userSession;

    public CleanupPresenter(Context context, LoginCallback loginPresenter) {
        this.context = context;
        this.loginPresenter = loginPresenter;
        this.baseUrl = LMP.instance.getInstanceUrl();
        this.preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public void putPreference(String variable, String value) {
        LMP.instance.savePreference(variable, value);
    }
}
