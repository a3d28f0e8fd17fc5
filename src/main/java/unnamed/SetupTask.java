package unnamed;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.home.SetupActivity;

// Holds the setup screen and its presenter for the setup request, and saves the setup preferences.
public class SetupTask {
    public interface Callback {
        void onSetupResponse(String response);
    }

    public final SetupActivity activity;
    public final Callback presenter;

    public SetupTask(SetupActivity activity, Callback presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    public void savePreference(String variable, String value) {
        LMP.instance.savePreference(variable, value);
    }
}
