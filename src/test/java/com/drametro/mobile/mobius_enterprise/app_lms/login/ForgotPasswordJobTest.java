/*
 * Covers password reset from the login screen against the server at StandIn.server(). The first
 * test registers a fresh account by posting JSON straight to the registration API, so the reset
 * changes no account that other tests share. It then fills the forgot-password form and waits for
 * the message to leave its waiting text. The second test follows the reset link into a web view.
 * The third checks the form's own empty-email check first and then a rejection from the server.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.drametro.mobile.mobius_enterprise.app_lms.StandIn;
import com.drametro.mobile.mobius_enterprise.app_lms.forgotpassword.ForgotPasswordActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.web.WebTestActivity;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordJobTest {

    @Test
    public void forgotPasswordSendsTheEmailAndShowsTheServersAnswer() throws Exception {
        // a user of its own: a reset changes the password
        String email = "carol" + System.nanoTime() + "@example.com";
        HttpURLConnection post = (HttpURLConnection) new URL(StandIn.server() + "index.php?r=mobile/api_v3/jxRegisterUser").openConnection();
        // With setDoOutput set, HttpURLConnection sends the written body as a POST.
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("{\"fullName\":\"Carol\",\"email\":\"" + email + "\",\"mobileNo\":\"5550100\",\"password\":\"carol123\","
                    + "\"confirmPassword\":\"carol123\"}").getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code sends the request and blocks until the server answers. A 200
        // confirms the account exists before the app is driven.
        assertEquals(200, post.getResponseCode());
        LogInPageActivity login = StandIn.setUp();
        login.findViewById(R.id.forgot_password).performClick();
        Activity forgot = StandIn.next(login);
        assertTrue(forgot instanceof ForgotPasswordActivity);
        ((EditText) forgot.findViewById(R.id.email_address)).setText(email);
        forgot.findViewById(R.id.reset).performClick();
        TextView message = forgot.findViewById(R.id.message);
        // The message shows the wait string while the request runs, so any other text means the
        // answer has arrived.
        StandIn.waitFor(() -> !message.getText().toString().equals(forgot.getString(R.string.wait)));
        assertEquals("A temporary password has been sent to " + email + ".", message.getText().toString());
    }

    @Test
    public void theForgotPasswordLinkOpensTheOrganisationsPage() throws Exception {
        LogInPageActivity login = StandIn.setUp();
        TextView link = login.findViewById(R.id.forgotPasswordWebView);
        // The link must be visible on the login screen before it is clicked.
        assertTrue(link.isShown());
        assertEquals("Forgot password? Reset it online", link.getText().toString());
        link.performClick();
        Activity web = StandIn.next(login);
        assertTrue(web instanceof WebTestActivity);
        // The web view's last loaded URL is expected to be the mobileForgotPassword page on the
        // same server address.
        assertEquals(StandIn.server() + "index.php?r=user/mobileForgotPassword",
                shadowOf((WebView) web.findViewById(R.id.webViewOnline)).getLastLoadedUrl());
    }

    @Test
    public void anEmptyEmailIsCaughtByTheFormAndAnUnknownOneByTheServer() throws Exception {
        LogInPageActivity login = StandIn.setUp();
        login.findViewById(R.id.forgot_password).performClick();
        Activity forgot = StandIn.next(login);
        TextView message = forgot.findViewById(R.id.message);
        forgot.findViewById(R.id.reset).performClick();
        // An empty address is rejected before any request is made, so the error can be read
        // straight after the click without waiting.
        assertEquals(forgot.getString(R.string.error_reg_email), message.getText().toString());
        // Idling here drains any work left by the first click before the second attempt.
        StandIn.idle();
        ((EditText) forgot.findViewById(R.id.email_address)).setText("nobody@example.com");
        forgot.findViewById(R.id.reset).performClick();
        StandIn.waitFor(() -> !message.getText().toString().equals(forgot.getString(R.string.wait)));
        assertEquals("No account is registered with this email address.", message.getText().toString());
    }
}
