/*
 * Exercises RegisterActivity end to end. register fills the five form fields in order and presses
 * Register. send takes the request the screen queued for HttpIntentService, runs it on the test
 * thread and lets the reply reach the screen. The tests cover four cases. A successful
 * registration hands the new email to the login screen and then on to the welcome screen. A
 * password mismatch is rejected before any request is queued. An email the server already holds is
 * refused. Two broken replies, a non-JSON body and a link without a scheme, leave the Register
 * button enabled again.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drametro.mobile.mobius_enterprise.app_lms.StandIn;
import com.drametro.mobile.mobius_enterprise.app_lms.login.LogInPageActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.services.HttpIntentService;
import com.drametro.mobile.mobius_enterprise.app_lms.welcome.WelcomeActivity;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

    /** Starts RegisterActivity as Android would (nothing in the app starts it) after setup, and fills its form. */
    private static RegisterActivity register(String... values) throws Exception {
        StandIn.setUp();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // values must follow this field order and hold at least five entries; with fewer, the loop
        // throws ArrayIndexOutOfBoundsException. For example, values[3] goes to the password field
        // and values[4] to the confirmation field.
        int[] ids = {R.id.fullName, R.id.email, R.id.mobileno, R.id.password, R.id.confirmpassword};
        for (int i = 0; i < ids.length; i++) ((EditText) register.findViewById(ids[i])).setText(values[i]);
        register.findViewById(R.id.register).performClick();
        return register;
    }

    /** Runs the request the screen handed to HttpIntentService, and delivers its answer. */
    private static void send(Activity from) {
        // getNextStartedService removes the request it returns, so each send consumes one request.
        // Sending again on the same screen needs another click first.
        Intent request = shadowOf(from).getNextStartedService();
        // Calling onHandleIntent directly runs the HTTP exchange on the test thread. create()
        // first attaches the service to the application so it has a context.
        Robolectric.buildIntentService(HttpIntentService.class, request).create().get().onHandleIntent(request);
        // StandIn.idle runs before any assertion, so the service's answer has been delivered to
        // the screen.
        StandIn.idle();
    }

    @Test
    public void registerThenLogInWithTheNewUsersIdFilledIn() throws Exception {
        // nanoTime makes the address different on every run, so the server cannot already hold it.
        // The next test shows that a taken email is refused.
        String email = "dana" + System.nanoTime() + "@example.com";
        RegisterActivity register = register("Dana Example", email, "5550101", "dana123", "dana123");
        send(register);
        assertEquals("Registration successful. Please log in.", ShadowToast.getTextOfLatestToast());
        LogInPageActivity login = (LogInPageActivity) StandIn.next(register);
        // The login screen arrives with the registered email already in its login ID field.
        assertEquals(email, login.mLoginIDEditText.getText().toString());
        login.findViewById(R.id.login).performClick();
        Activity welcome = StandIn.next(login);
        assertTrue(welcome instanceof WelcomeActivity);
        View getStarted = welcome.findViewById(R.id.getStarted);
        // The button may not be shown at once, so the test waits for it instead of checking only
        // once.
        StandIn.waitFor(getStarted::isShown);
        assertTrue(getStarted.isShown());
    }

    @Test
    public void aMismatchIsCaughtByTheFormAndATakenEmailByTheServer() throws Exception {
        RegisterActivity register = register("Eve Example", "eve@example.com", "5550102", "eve123", "eve124");
        // The mismatch is caught on the form itself: a toast appears and, on the next line, no
        // service request is queued.
        assertEquals(register.getString(R.string.error_password_mismatch), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(register).getNextStartedService());
        ((EditText) register.findViewById(R.id.email)).setText("alice@example.com");
        ((EditText) register.findViewById(R.id.confirmpassword)).setText("eve123");
        // The confirmation now matches and the email is one the server already has, so this second
        // click does queue a request.
        register.findViewById(R.id.register).performClick();
        send(register);
        assertEquals("This email address is already registered.", ShadowToast.getTextOfLatestToast());
        // No activity is started, so the user stays on the form.
        assertNull(shadowOf(register).getNextStartedActivity());
        // Register is enabled again, so the user can correct the email and retry.
        assertTrue(register.findViewById(R.id.register).isEnabled());
    }

    @Test
    public void aReplyThatIsNotJsonLetsTheUserTryAgain() throws Exception {
        RegisterActivity register = register("Fay Example", "fay@example.com", "5550103", "fay123", "fay123");
        Intent request = shadowOf(register).getNextStartedService();
        // The link is replaced after the screen queued the request, so the service fetches an
        // image instead of the registration reply. The screen has to treat a body it cannot parse
        // as a failed registration.
        request.putExtra("link", StandIn.server() + "logo.png");  // the server answers with a picture, not JSON
        Robolectric.buildIntentService(HttpIntentService.class, request).create().get().onHandleIntent(request);
        StandIn.idle();
        assertTrue(register.findViewById(R.id.register).isEnabled());
        assertEquals("Registration failed. Please try later.", ((TextView) register.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void aLinkWithoutASchemeLetsTheUserTryAgain() throws Exception {
        RegisterActivity register = register("Gus Example", "gus@example.com", "5550104", "gus123", "gus123");
        // Register is disabled while the request is out; the final assertion checks that the
        // failed request undoes this.
        assertFalse(register.findViewById(R.id.register).isEnabled());
        Intent request = shadowOf(register).getNextStartedService();
        request.putExtra("link", StandIn.server().replace("http://", ""));  // an instance address saved without its scheme
        Robolectric.buildIntentService(HttpIntentService.class, request).create().get().onHandleIntent(request);
        StandIn.idle();
        assertTrue(register.findViewById(R.id.register).isEnabled());
    }
}
