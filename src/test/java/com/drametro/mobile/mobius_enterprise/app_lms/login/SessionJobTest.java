/*
 * Exercises how a session ends: an expired token found by the token check, and the inactivity
 * check that runs on a touch. The first test stores a token the server does not accept and
 * relaunches the app. It then runs the token check on the test thread with StandIn.runWork, so its
 * result can be checked without waiting for a scheduler. The other two tests turn on
 * INACTIVITY_CHECK_ENABLED, move LAST_TIMESTAMP back and dispatch a touch. The last one also
 * points the server at a closed port, so the sync before logout fails.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.StandIn;
import com.drametro.mobile.mobius_enterprise.app_lms.home.SetupActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.main.MainActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.services.ForegroundNetworkService;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseOtherRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Preference;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.User;
import com.orm.SugarRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SessionJobTest {

    @Test
    public void anExpiredTokenSendsTheUserBackToLoginWithTheMessage() throws Exception {
        MainActivity first = StandIn.signIn("alice", "alice123");
        // the server has let the token go (the stand-in knows no such token); the user starts the app again
        first.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("token", "expired-token").commit();
        // The token is set both in the stored preferences and in LMP.authToken, so the relaunch
        // and the running process agree on it.
        LMP.authToken = "expired-token";
        // launch starts the app, and each next call steps to the activity the previous one
        // started, ending on the main screen.
        Activity main = StandIn.next(StandIn.next(StandIn.launch()));
        assertTrue(main instanceof MainActivity);
        // the dashboard queues the token check (LMP.startTokenCheckService); JobScheduler runs it on a worker thread
        Intent work = new Intent(main, ForegroundNetworkService.class).setAction("FOREGROUND_SERVICE_ACTION_CHECK_TOKEN")
                .putExtra("result_storage_key", "token_check_response").putExtra("domain", LMP.instance.getInstanceUrl());
        StandIn.runWork(ForegroundNetworkService.class, work);
        Activity setup = StandIn.next(main);
        assertTrue(setup instanceof SetupActivity);
        assertEquals("Your session is no longer valid. Please login again to continue.", ShadowToast.getTextOfLatestToast());
        // After the toast, setup moves on to the login screen. An empty User table shows the
        // session data was removed.
        assertTrue(StandIn.next(setup) instanceof LogInPageActivity);
        assertTrue(SugarRecord.listAll(User.class).isEmpty());
    }

    @Test
    public void anInactiveUserIsSyncedAndLoggedOutOnTheNextTouch() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        Preference check = SugarRecord.find(Preference.class, "variable=?", "INACTIVITY_CHECK_ENABLED").get(0);
        check.value = "1";
        check.save();
        SharedPreferences user = main.getSharedPreferences("user", Context.MODE_PRIVATE);
        SimpleDateFormat stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // The stamp uses the same pattern as LAST_TIMESTAMP. One hour ago is 3,600,000 ms, which
        // is inside the 24 hour window.
        String hourAgo = stamp.format(new Date(System.currentTimeMillis() - 3600000L));
        user.edit().putString("LAST_TIMESTAMP", hourAgo).commit();
        // A single ACTION_DOWN at (1, 1) is the touch that triggers the check.
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        StandIn.idle();
        // within the 24 hours window: the touch only renews the stamp
        assertNull(shadowOf(main).getNextStartedActivity());
        // The stored stamp must differ from the one written above, showing the touch renewed it.
        assertNotEquals(hourAgo, user.getString("LAST_TIMESTAMP", null));
        // 25 * 3,600,000 ms is 25 hours, one hour past the window, so the next touch is expected
        // to log out.
        user.edit().putString("LAST_TIMESTAMP", stamp.format(new Date(System.currentTimeMillis() - 25 * 3600000L))).commit();
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Activity login = StandIn.next(main);
        assertTrue(login instanceof LogInPageActivity);
        // The default passed here is true, so reading false proves the flag was written as false.
        assertFalse(user.getBoolean("isLoggedIn", true));
        assertTrue(SugarRecord.listAll(User.class).isEmpty());
    }

    @Test
    public void aFailedSyncOnTimeOutIsNotRepeatedOnEveryTouch() throws Exception {
        MainActivity main = StandIn.signIn("bob", "bob123");
        Preference check = SugarRecord.find(Preference.class, "variable=?", "INACTIVITY_CHECK_ENABLED").get(0);
        check.value = "1";
        check.save();
        // An unuploaded record for user 102 and training object 1002 gives the sync before logout
        // something to send, so it has a request that can fail.
        CourseOtherRecord read = new CourseOtherRecord();  // progress still to upload
        read.userId = 102;
        read.trainingObjectId = 1002;
        read.attempt = 1;
        read.save();
        LMP.instance.savePreference("instance_url", "http://127.0.0.1:9/");  // nothing listens there
        SimpleDateFormat stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        main.getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("LAST_TIMESTAMP", stamp.format(new Date(System.currentTimeMillis() - 25 * 3600000L))).commit();
        // Counting the dialogs before the touch lets the wait detect the new dialog that appears
        // once the sync fails.
        int dialogs = ShadowDialog.getShownDialogs().size();
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        StandIn.waitFor(() -> ShadowDialog.getShownDialogs().size() > dialogs);
        // the sync failed; the user keeps working instead of logging out, and touches the screen again
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        // Counting toasts before the second touch shows whether it starts another sync. Idling
        // afterwards lets any such work run before the counts are compared.
        int toasts = ShadowToast.shownToastCount();
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        StandIn.idle();
        assertEquals(toasts, ShadowToast.shownToastCount());  // no second "Syncing your progress and logging out"
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
