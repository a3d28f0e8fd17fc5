/*
 * When a type is picked, this records the type's name and one-based position on the login activity
 * and clears both credential fields. It then shows the login id and password block and has the
 * activity configure those fields from the two JSON objects for that type.
 */
package unnamed;

import android.view.View;

import com.drametro.mobile.mobius_enterprise.app_lms.login.LogInPageActivity;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.json.JSONObject;

// A user type picked from login_custom_data2 shows the credential fields, set up for that type.
public class UserTypeSelectListener implements MaterialSpinner.OnItemSelectedListener<String> {
    public final LogInPageActivity activity;
    public final JSONObject loginJsonObject;
    public final JSONObject passwordJsonObject;

    public UserTypeSelectListener(LogInPageActivity activity, JSONObject loginJsonObject, JSONObject passwordJsonObject) {
        this.activity = activity;
        this.loginJsonObject = loginJsonObject;
        this.passwordJsonObject = passwordJsonObject;
    }

    @Override
    public void onItemSelected(MaterialSpinner materialSpinner, int i, long l, String name) {
        activity.userType = name;
        // The spinner index is zero-based, so the first type, index 0, is stored as 1.
        activity.selectedIndex = i + 1;
        activity.mLoginIDEditText.setText("");
        activity.mPasswordEditText.setText("");
        activity.llUserNamePasswordLogin.setVisibility(View.VISIBLE);
        activity.configureLoginFields(loginJsonObject, passwordJsonObject, name);
    }
}
