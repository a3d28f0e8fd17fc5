package com.drametro.mobile.mobius_enterprise.app_lms.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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

    @Test
    public void registerThenLogInWithTheNewUsersIdFilledIn() throws Exception {
        StandIn.setUp();
        // nothing in the app starts RegisterActivity: it is started as Android would
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String email = "dana" + System.nanoTime() + "@example.com";
        int[] ids = {R.id.fullName, R.id.email, R.id.mobileno, R.id.password, R.id.confirmpassword};
        String[] values = {"Dana Example", email, "5550101", "dana123", "dana123"};
        for (int i = 0; i < ids.length; i++) ((EditText) register.findViewById(ids[i])).setText(values[i]);
        register.findViewById(R.id.register).performClick();
        Intent request = shadowOf(register).getNextStartedService();
        Robolectric.buildIntentService(HttpIntentService.class, request).create().get().onHandleIntent(request);
        StandIn.idle();
        assertEquals("Registration successful. Please log in.", ShadowToast.getTextOfLatestToast());
        LogInPageActivity login = (LogInPageActivity) StandIn.next(register);
        assertEquals(email, login.mLoginIDEditText.getText().toString());
        login.findViewById(R.id.login).performClick();
        Activity welcome = StandIn.next(login);
        assertTrue(welcome instanceof WelcomeActivity);
        View getStarted = welcome.findViewById(R.id.getStarted);
        StandIn.waitFor(getStarted::isShown);
        assertTrue(getStarted.isShown());
    }
}
