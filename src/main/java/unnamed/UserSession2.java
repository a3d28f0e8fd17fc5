package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserSession2 {
    public UserSession db;
    public String token;
    public long userId;
    public JSONObject settings;
    public String serverUrl;
    public JSONArray tokens;
    public JSONArray packs;
    public Listener listener;

    public interface Listener {
    }

    public UserSession2(Context context, SessionListener listener) {
        db = new UserSession(context);
        SharedPreferences prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        token = prefs.getString("token", null);
        userId = prefs.getInt("id", -1);
        serverUrl = LMP.instance.getInstanceUrl();
        this.listener = listener;
    }
}
