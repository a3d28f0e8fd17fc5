/*
 * Drives SbJobService's inactivity check. runAfterDays moves the lastLoginTimestamp preference
 * back by the given days and starts the job once with id 1001. It waits until the job finishes or
 * posts a notification, then returns the big texts of every notification posted so far. The test
 * steps the age through 9, 10, 19, 20 and 30 days. It expects warnings at 10 and 20 days and the
 * users removed at 30.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.preference.PreferenceManager;

import com.drametro.mobile.mobius_enterprise.app_lms.SbJobService;
import com.drametro.mobile.mobius_enterprise.app_lms.StandIn;
import com.drametro.mobile.mobius_enterprise.app_lms.main.MainActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.User;
import com.orm.SugarRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class InactivityJobTest {

    /** Runs the scheduled job once, as if the user's last login was the given days ago; returns the notifications' texts. */
    static String runAfterDays(MainActivity main, int days) throws Exception {
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The count is taken before the run so that the wait can tell when a new notification is
        // posted.
        int before = shadowOf(notifications).size();
        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putLong("lastLoginTimestamp", System.currentTimeMillis() / 1000 - days * 86400L - 60).commit();
        SbJobService job = Robolectric.buildService(SbJobService.class).create().get();
        // Passes job id 1001, the id the test finds pending in JobScheduler. Every other argument
        // is null, zero or false.
        job.onStartJob(new JobParameters(null, null, 1001, null, null, null, 0, false, false, false, null, null, null));
        // Either condition ends the wait: a day with nothing to warn about lets the job finish,
        // and a warning day adds a notification.
        StandIn.waitFor(() -> shadowOf(job).getIsJobFinished() || shadowOf(notifications).size() > before);
        StringBuilder texts = new StringBuilder();
        // Texts from all notifications so far are joined. Later calls therefore still contain
        // earlier warnings, which is why the day-19 check looks for the absence of one text rather
        // than for an empty result.
        for (Notification n : shadowOf(notifications).getAllNotifications()) texts.append(n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT)).append('\n');
        return texts.toString();
    }

    @Test
    public void theInactivityJobWarnsAtTenAndTwentyDaysAndWipesAtThirty() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        // Lets a MediaPlayer created during the job find media info for any source, instead of
        // failing under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // the main screen schedules the periodic job
        assertNotNull(((JobScheduler) main.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(1001));
        // At 9 days no notification has been posted yet, so the joined text is empty.
        assertEquals("", runAfterDays(main, 9));
        assertTrue(runAfterDays(main, 10).contains("No activity for 20 more days"));
        assertFalse(runAfterDays(main, 19).contains("No activity for 10 more days"));
        assertTrue(runAfterDays(main, 20).contains("No activity for 10 more days"));
        // After the 20-day warning the users are still stored; they are gone only after the 30-day
        // run.
        assertFalse(SugarRecord.listAll(User.class).isEmpty());
        assertTrue(runAfterDays(main, 30).contains("Logging you out and removing content"));
        assertTrue(SugarRecord.listAll(User.class).isEmpty());
    }
}
