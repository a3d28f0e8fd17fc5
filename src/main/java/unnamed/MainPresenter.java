package unnamed;

import android.graphics.Color;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.main.MainActivity;

import org.json.JSONException;

/**
 * Drawer data for MainActivity: which features are enabled, their labels and the theme color.
 */
public class MainPresenter {
    public final MainView view;
    public final UserSession2 session;

    public MainPresenter(MainActivity view) {
        this.view = view;
        this.session = new UserSession2(view, this);
    }

    // The feature's Preference JSON must say "enabled": true.
    public boolean isEnabled(String feature) throws JSONException {
        return LMP.instance.getBooleanPreference(feature);
    }

    public String getLabel(String feature) throws JSONException {
        return LMP.instance.getPreferenceLabel(feature);
    }

    // -1 when no COLOR_THEME is configured.
    public int getThemeColor() {
        String color = LMP.instance.getPreferenceValue("COLOR_THEME");
        return color == null ? -1 : Color.parseColor(color);
    }
}
