/*
 * Checks the login flow end to end. It covers a successful sign-in that fills the database with
 * trainings and courses and records the login id. It covers the local and server error messages on
 * the login screen, and a version refusal that wipes the stored preferences and returns to setup.
 * It also opens the login screen when multilingual is enabled but no language list was stored.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.StandIn;
import com.drametro.mobile.mobius_enterprise.app_lms.home.SetupActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.main.MainActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Course;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Preference;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserTraining;
import com.drametro.mobile.mobius_enterprise.chromium.R;
import com.orm.SugarRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Test
    public void loginRunsTheWelcomeSyncAndOpensTheMainScreen() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        assertTrue(main.findViewById(R.id.content_frame).isShown());
        // Non-empty UserTraining and Course tables show that the sync after login stored data.
        assertFalse(SugarRecord.listAll(UserTraining.class).isEmpty());
        assertFalse(SugarRecord.listAll(Course.class).isEmpty());
        Context app = RuntimeEnvironment.getApplication();
        // The login id is read from the private "user" preferences file, the same file the session
        // tests later edit for tokens and timestamps.
        assertEquals("alice", app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("loginID", null));
        assertFalse(app.getSharedPreferences("user", Context.MODE_PRIVATE).contains("password"));  // kept nowhere in plain text
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        LogInPageActivity login = StandIn.setUp();
        TextView message = login.findViewById(R.id.message);
        StandIn.logIn(login, "alice", "");
        // An empty password is caught before any request, so its error is read at once. Idling
        // afterwards clears any work posted by that attempt.
        assertEquals(login.getString(R.string.error_input_password), message.getText().toString());
        StandIn.idle();
        StandIn.logIn(login, "alice", "wrong");
        // While the request runs the message starts with "Authenticating". The wait ends when the
        // server's answer replaces it.
        StandIn.waitFor(() -> !message.getText().toString().startsWith("Authenticating"));
        assertEquals("Invalid username or password.", message.getText().toString());
    }

    @Test
    public void anUnsupportedAppVersionWipesTheSetupAndReturnsToIt() throws Exception {
        LogInPageActivity login = StandIn.setUp();
        Context app = RuntimeEnvironment.getApplication();
        // The MOBIUS_VERSION metadata entry of the installed package is changed in place before
        // the login, so the login runs with that value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("MOBIUS_VERSION", "2");
        StandIn.logIn(login, "alice", "alice123");
        Activity setup = StandIn.next(login);
        assertTrue(setup instanceof SetupActivity);
        assertEquals("You are using an unsupported, older version of the app. Please update your app to regain access",
                ShadowToast.getTextOfLatestToast());
        // An empty Preference table shows that the stored setup was wiped, not just left behind
        // the new screen.
        assertTrue(SugarRecord.listAll(Preference.class).isEmpty());
        assertTrue(setup.findViewById(R.id.organization_name).isShown());
    }

    @Test
    public void languageSelectionWithNoLanguagesStoredStillOpensTheLoginScreen() throws Exception {
        StandIn.setUp();
        LMP.instance.savePreference("multilingual_enabled", "1");  // the setup gave no "languages" list
        // The login screen is built only after the preference is saved, so it sees the
        // multilingual flag when it is created.
        LogInPageActivity login = Robolectric.buildActivity(LogInPageActivity.class).setup().get();
        assertTrue(login.findViewById(R.id.login).isShown());
    }
}
