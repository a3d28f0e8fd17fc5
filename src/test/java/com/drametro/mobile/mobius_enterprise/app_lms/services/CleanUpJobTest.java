package com.drametro.mobile.mobius_enterprise.app_lms.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.drametro.mobile.mobius_enterprise.app_lms.SbJobService;
import com.drametro.mobile.mobius_enterprise.app_lms.StandIn;
import com.drametro.mobile.mobius_enterprise.app_lms.main.MainActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingObject;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingObjectCourse;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.User;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserTrainingObject;
import com.orm.SugarRecord;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CleanUpJobTest {

    @Test
    public void theCleanUpRemovesAnExpiredCourseAndKeepsTheOthers() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        // the session course 3001 has ended; the training course 1001 runs on
        TrainingObjectCourse ended = SugarRecord.find(TrainingObjectCourse.class, "training_object_id=?", "3001").get(0);
        ended.endTime = System.currentTimeMillis() / 1000 - 60;
        ended.save();
        // the login screen queues the clean-up (job 1003) when it goes
        BackgroundService service = Robolectric.buildService(BackgroundService.class).create().get();
        service.onHandleWork(new Intent(main, BackgroundService.class));
        assertNull(SugarRecord.findById(TrainingObject.class, 3001L));
        assertTrue(SugarRecord.find(TrainingObjectCourse.class, "training_object_id=?", "3001").isEmpty());
        assertTrue(SugarRecord.find(UserTrainingObject.class, "training_object_id=?", "3001").isEmpty());
        assertNotNull(SugarRecord.findById(TrainingObject.class, 1001L));
        assertFalse(SugarRecord.find(UserTrainingObject.class, "training_object_id=?", "1001").isEmpty());
    }
}
