/*
 * Checks the clean-up that BackgroundService.onHandleWork performs over the SugarRecord tables.
 * After a sign-in, a training object is given an end time a minute in the past, and the work is
 * run directly. An expired paper is removed from TrainingObject and TrainingObjectPaper. An
 * expired course is removed along with its TrainingObjectCourse and UserTrainingObject rows, while
 * an unexpired course and its assignment stay. When every user is made inactive, the expired paper
 * still goes but the expired course stays.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.drametro.mobile.mobius_enterprise.app_lms.StandIn;
import com.drametro.mobile.mobius_enterprise.app_lms.main.MainActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingObject;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingObjectCourse;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingObjectPaper;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.User;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserTrainingObject;
import com.orm.SugarRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CleanUpJobTest {

    @Test
    public void theCleanUpRemovesAnExpiredPaperAndCourseAndKeepsTheOthers() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        // the session paper 3003 has ended; the login screen queues the clean-up (job 1003) when it goes
        long past = System.currentTimeMillis() / 1000 - 60;
        // get(0) relies on the sign-in having left a row for object 3003; if the list is empty,
        // this throws IndexOutOfBoundsException.
        TrainingObjectPaper paper = SugarRecord.find(TrainingObjectPaper.class, "training_object_id=?", "3003").get(0);
        paper.endTime = past;
        paper.save();
        Intent work = new Intent(main, BackgroundService.class);
        // onHandleWork is called on a freshly created service instead of going through the work
        // queue, so the clean-up finishes before the next assertion.
        Robolectric.buildService(BackgroundService.class).create().get().onHandleWork(work);
        assertNull(SugarRecord.findById(TrainingObject.class, 3003L));
        assertTrue(SugarRecord.find(TrainingObjectPaper.class, "training_object_id=?", "3003").isEmpty());
        // Object 1003 has not ended, so it survives; only the expired paper is removed.
        assertNotNull(SugarRecord.findById(TrainingObject.class, 1003L));
        // then the session course 3001 ends; the training course 1001 runs on
        TrainingObjectCourse ended = SugarRecord.find(TrainingObjectCourse.class, "training_object_id=?", "3001").get(0);
        ended.endTime = past;
        ended.save();
        // A second run on a new service instance picks up the course's new end time, so each run
        // reads end times afresh from the tables.
        Robolectric.buildService(BackgroundService.class).create().get().onHandleWork(work);
        assertNull(SugarRecord.findById(TrainingObject.class, 3001L));
        assertTrue(SugarRecord.find(TrainingObjectCourse.class, "training_object_id=?", "3001").isEmpty());
        assertTrue(SugarRecord.find(UserTrainingObject.class, "training_object_id=?", "3001").isEmpty());
        assertNotNull(SugarRecord.findById(TrainingObject.class, 1001L));
        // The assignment rows of the still-running course 1001 are kept along with the course
        // itself.
        assertFalse(SugarRecord.find(UserTrainingObject.class, "training_object_id=?", "1001").isEmpty());
    }

    @Test
    public void withNoActiveUserTheCleanUpStillRemovesAnExpiredPaper() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        long past = System.currentTimeMillis() / 1000 - 60;
        TrainingObjectCourse course = SugarRecord.find(TrainingObjectCourse.class, "training_object_id=?", "3001").get(0);
        course.endTime = past;
        course.save();
        TrainingObjectPaper paper = SugarRecord.find(TrainingObjectPaper.class, "training_object_id=?", "3003").get(0);
        paper.endTime = past;
        paper.save();
        // Each user is saved with active set to 0, so no active user remains before the work runs.
        for (User user : SugarRecord.listAll(User.class)) {
            user.active = 0;
            user.save();
        }
        Robolectric.buildService(BackgroundService.class).create().get().onHandleWork(new Intent(main, BackgroundService.class));
        assertNull(SugarRecord.findById(TrainingObject.class, 3003L));
        // the course's files belong to a user, so it waits for an active one
        assertNotNull(SugarRecord.findById(TrainingObject.class, 3001L));
    }
}
