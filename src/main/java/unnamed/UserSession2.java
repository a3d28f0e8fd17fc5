/*
 * Takes the token and user id from a UserSession built on the given context, reads the base URL
 * from the global LMP instance at construction, and keeps the presenter. The course, paper and
 * sync fields start as null.
 */
package unnamed;

import android.content.Context;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;

import org.json.JSONArray;
import org.json.JSONObject;

// The signed-in user's session for MainActivity, and the data of the logout upload.
public class UserSession2 {
    public UserSession store;
    public String token;
    public long userId;
    public String baseUrl;
    public MainPresenter presenter;
    public JSONArray courseData;
    public JSONArray paperData;
    public JSONObject syncPayload;

    public UserSession2(Context context, MainPresenter presenter) {
        store = new UserSession(context);
        token = store.getUserToken();
        userId = store.getUserId();
        // LMP.instance must already be set when this constructor runs.
        baseUrl = LMP.instance.getInstanceUrl();
        this.presenter = presenter;
    }
}
