/*
 * Runs the first-launch setup screen against the server StandIn points it at, before any sign-in.
 * Each test starts a fresh SetupActivity in start and fills the organisation name and code through
 * send. It then reads the result from the message view or from the next started activity. A
 * successful setup saves the server address as the instance_url preference and sends the app to
 * LogInPageActivity, and a later launch goes there directly.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.StandIn;
import com.drametro.mobile.mobius_enterprise.app_lms.login.LogInPageActivity;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetupJobTest {
    /**
     * Set anew by start before every test.
     */
    private SetupActivity activity;

    @Before
    public void start() throws Exception {
        // pointSetupAtServer runs before launch so that the activity launch creates already uses
        // that server.
        StandIn.pointSetupAtServer();
        activity = (SetupActivity) StandIn.launch();
    }

    private void send(String name, String code) {
        ((EditText) activity.findViewById(R.id.organization_name)).setText(name);
        ((EditText) activity.findViewById(R.id.organization_code)).setText(code);
        activity.findViewById(R.id.send).performClick();
        StandIn.idle(); // runs ButterKnife's re-enabling of clicks, which is shared by the next test
    }

    private String message() {
        // The message view shows the wait string while a request runs and the result afterwards,
        // which is why tests poll until it changes.
        return ((TextView) activity.findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void theAppStartsOnTheSetupScreen() {
        // The printed text only helps when reading the run's output; the assertions check the
        // three input views.
        String text = StandIn.visibleText(activity.getWindow().getDecorView());
        System.out.println("First screen:\n" + text);
        assertTrue(activity.findViewById(R.id.organization_name).isShown());
        assertTrue(activity.findViewById(R.id.organization_code).isShown());
        assertTrue(activity.findViewById(R.id.send).isShown());
    }

    @Test
    public void anEmptyOrganisationNameShowsTheMessage() {
        send("", "ACME2024");
        // Checked right after send with no polling, so the rejection of the empty name must
        // already be shown by then.
        assertEquals(activity.getString(R.string.error_input_org_name), message());
    }

    @Test
    public void setupSavesTheOrganisationAndOpensLogin() throws Exception {
        send("Acme Learning", "ACME2024");
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can still
        // take it below.
        StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LogInPageActivity.class.getName(), next.getComponent().getClassName());
        // The saved instance_url is read back through LMP.instance and must equal the server
        // address.
        assertEquals(StandIn.server(), LMP.instance.getPreferenceValue("instance_url"));
    }

    @Test
    public void aWrongPasscodeShowsTheServersMessage() throws Exception {
        send("Acme Learning", "WRONG");
        // Once the message is no longer the wait string, the server's answer has arrived and been
        // shown.
        StandIn.waitFor(() -> !message().equals(activity.getString(R.string.wait)));
        assertEquals("The organisation name or code is not correct.", message());
    }

    @Test
    public void aReplyWithoutTheSetupDataStaysOnTheSetupScreen() throws Exception {
        // the setting points at an instance call, which answers a session error instead of the setup data
        activity.getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("setup_url", StandIn.server() + "index.php?r=mobile/api_v3/jxGetCourses").commit();
        // commit writes the preference synchronously, so the setup_url override is in place before
        // send starts the request.
        send("Acme Learning", "ACME2024");
        StandIn.waitFor(() -> !message().equals(activity.getString(R.string.wait)));
        assertEquals(activity.getString(R.string.server_error), message());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // After the failed reply no activity starts, and the send button must be enabled again so
        // another attempt can be made.
        assertTrue(activity.findViewById(R.id.send).isEnabled());
    }

    @Test
    public void aSecondStartAfterSetupGoesStraightToLogin() throws Exception {
        send("Acme Learning", "ACME2024");
        StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // After a saved setup, a second launch finishes at once and starts login instead of
        // showing the form.
        SetupActivity again = (SetupActivity) StandIn.launch();
        assertTrue(again.isFinishing());
        assertEquals(LogInPageActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
