package com.drametro.mobile.mobius_enterprise.app_lms.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.drametro.mobile.mobius_enterprise.app_lms.StandIn;
import com.drametro.mobile.mobius_enterprise.app_lms.main.MainActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Course;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserTraining;
import com.drametro.mobile.mobius_enterprise.chromium.R;
import com.orm.SugarRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Test
    public void loginRunsTheWelcomeSyncAndOpensTheMainScreen() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        assertTrue(main.findViewById(R.id.content_frame).isShown());
        assertFalse(SugarRecord.listAll(UserTraining.class).isEmpty());
        assertFalse(SugarRecord.listAll(Course.class).isEmpty());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        LogInPageActivity login = StandIn.setUp();
        StandIn.logIn(login, "alice", "wrong");
        TextView message = login.findViewById(R.id.message);
        StandIn.waitFor(() -> message.getText().length() > 0);
        assertEquals("Invalid username or password.", message.getText().toString());
    }
}
