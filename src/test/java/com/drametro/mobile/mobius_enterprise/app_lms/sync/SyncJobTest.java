/*
 * Tests sync across SyncFragment, ForegroundNetworkService, HandleSyncDataStore,
 * InternetCheckBackgroundService and the SugarRecord tables, against the server at
 * LMP.instance.getInstanceUrl. The helpers build local state as the app would: finishedAttempt
 * writes a course attempt, startPaper fetches and stores a paper attempt, and validate runs
 * training validation. syncWithARefusedAttempt stores an attempt for an unassigned object and then
 * syncs. A foreground sync is started by tapping the sync text and awaited on "Sync completed.". A
 * background sync first runs ForegroundNetworkService, which stores the reply under the sync_data
 * preference, and then HandleSyncDataStore, which applies it and removes it.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.core.app.JobIntentService;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.StandIn;
import com.drametro.mobile.mobius_enterprise.app_lms.main.MainActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseScormRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Dependency;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingObject;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserPaperAllocated;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserPaperRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserTrainingCompletion;
import com.drametro.mobile.mobius_enterprise.chromium.R;
import com.drametro.mobile.mobius_enterprise.app_lms.services.ForegroundNetworkService;
import com.drametro.mobile.mobius_enterprise.app_lms.services.HandleSyncDataStore;
import com.drametro.mobile.mobius_enterprise.app_lms.services.InternetCheckBackgroundService;
import com.drametro.mobile.mobius_enterprise.app_lms.training.TrainingsFragment;
import com.orm.SugarRecord;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.PaperSync;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SyncJobTest {

    static SyncFragment openSync(MainActivity main) {
        StandIn.openDrawer(main, "Sync");
        // If the fragment in content_frame after the drawer choice is not a SyncFragment, this
        // cast throws ClassCastException.
        return (SyncFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Posts to an endpoint of the stand-in as the signed-in user. */
    static JSONObject post(int endpoint, JSONObject body) throws Exception {
        // The URL is the instance URL followed by the path LMP maps the endpoint number to.
        HttpURLConnection http = (HttpURLConnection) new URL(LMP.instance.getInstanceUrl() + LMP.instance.getEndpointUrl(endpoint)).openConnection();
        http.setDoOutput(true);
        // Adds the token to the caller's own JSONObject and writes it as platform-default bytes;
        // setDoOutput above makes this a request with a body.
        http.getOutputStream().write(body.put("token", LMP.authToken).toString().getBytes());
        // The whole response is read at once; a body that is not JSON throws JSONException.
        return new JSONObject(new String(http.getInputStream().readAllBytes()));
    }

    /** Asks the stand-in for a paper attempt (jxGetPaperData) and stores it as the paper screen does. */
    static long startPaper(int user, long trainingObjectId) throws Exception {
        JSONObject paper = post(14, new JSONObject().put("training_object_id", trainingObjectId)).getJSONObject("data");
        PaperSync.saveUserPaperPayload(trainingObjectId, user, paper);
        // The returned uprData id is used by the caller both as upr_id and as the UserPaperRecord
        // id.
        return paper.getJSONObject("uprData").getLong("id");
    }

    /** What the course player stores for a finished first attempt out of 100, ended now after ten minutes. */
    static void finishedAttempt(int user, long trainingObjectId, String status, String score, long now) {
        // Only the fields below are set and the rest keep their defaults. For example, with now =
        // 1000, startTime is 400 and endTime is 1000.
        CourseScormRecord course = new CourseScormRecord();
        course.userId = user;
        course.trainingObjectId = trainingObjectId;
        course.attempt = 1;
        course.status = status;
        course.score = score;
        course.maxScore = "100";
        course.startTime = now - 600;
        course.endTime = now;
        course.save();
    }

    @Test
    public void aFinishedCourseAndASubmittedPaperReachTheServerAndComeBackOnTheNextFetch() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        // Reads -1 if no id is saved.
        int user = LMP.instance.prefs.getInt("id", -1);
        long now = System.currentTimeMillis() / 1000;
        // what the course player stores for a finished attempt of the session course 3001
        finishedAttempt(user, 3001, "completed", "80", now);
        // the paper 3003 answered (question 601 right, the rest left) and submitted
        long upr = startPaper(user, 3003);
        for (UserPaperAllocated upa : SugarRecord.find(UserPaperAllocated.class, "upr_id=?", String.valueOf(upr))) {
            // Only question 601 gets an answer, a JSON map to answer 701; the other rows are saved
            // unchanged.
            if (upa.questionId == 601) upa.markedAnswers = "{\"701\":701}";
            upa.save();
        }
        UserPaperRecord paper = SugarRecord.findById(UserPaperRecord.class, upr);
        // The attempt starts five minutes ago and ends now; later, this end time is expected back
        // from the server unchanged.
        paper.startTime = now - 300;
        paper.endTime = now;
        paper.save();

        SyncFragment sync = openSync(main);
        sync.mSyncTextView.performClick();
        // waitFor polls until the message appears. The repeated assertion afterwards makes a
        // timeout fail with the actual text.
        StandIn.waitFor(() -> "Sync completed.".equals(sync.mMessageTextView.getText().toString()));
        assertEquals("Sync completed.", sync.mMessageTextView.getText().toString());
        assertTrue(sync.mLastSyncTextView.getText().toString().startsWith("Last sync on"));
        assertTrue(String.valueOf(sync.messageLog).contains("Your Course List updated successfully."));
        // the local tables were emptied and fetched again: the attempts now come from the server
        List<CourseScormRecord> courses = SugarRecord.find(CourseScormRecord.class, "training_object_id=?", "3001");
        // Exactly one row proves that the table was emptied and fetched again, not appended to.
        assertEquals(1, courses.size());
        assertEquals("completed", courses.get(0).status);
        assertEquals("80", courses.get(0).score);
        List<UserPaperRecord> papers = SugarRecord.find(UserPaperRecord.class, "upr_id=?", String.valueOf(upr));
        assertEquals(1, papers.size());
        // "Failed" with score "10" is the server's grading of one right answer; nothing on the
        // device computed it.
        assertEquals("Failed", papers.get(0).result);
        assertEquals("10", papers.get(0).previousScore);
        assertEquals(now, papers.get(0).endTime);
    }

    @Test
    public void backgroundSyncStoresTheServerDataAndTheSyncScreenAppliesIt() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        int user = LMP.instance.prefs.getInt("id", -1);
        long now = System.currentTimeMillis() / 1000;
        // the course player saved a passed attempt of course 1001 and counted the change
        finishedAttempt(user, 1001, "passed", "90", now);
        // Raises the change counter that the background sync later sets back to 0.
        LMP.instance.incrementCourseDataChanged();
        // JobIntentService keeps the first test's JobScheduler in a static map; a fresh app has none
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        LMP.instance.startAutoSyncService(main);
        JobScheduler jobs = (JobScheduler) main.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Job 1000 being pending shows that the auto-sync was scheduled.
        assertNotNull(jobs.getPendingJob(1000));
        // the job runs the intent startAutoSyncService builds on a worker thread
        Intent work = new Intent(main, ForegroundNetworkService.class).setAction("FOREGROUND_SERVICE_ACTION_SYNC")
                .putExtra("result_storage_key", "sync_data").putExtra("domain", LMP.instance.getInstanceUrl());
        StandIn.runWork(ForegroundNetworkService.class, work);
        // A missing key makes getString return null, and the JSONObject constructor then fails at
        // once.
        JSONObject stored = new JSONObject(LMP.instance.prefs.getString("sync_data", null));
        // A course value of true means the server accepted the locally counted course change.
        assertTrue(stored.getJSONObject("forward_sync").getJSONObject("success").getBoolean("course"));
        // the quiz 1003 waits on course 1001: the stand-in now counts it done, the app does not yet
        assertTrue(stored.getJSONObject("training").toString().contains("\"satisfied\":1"));
        // Dependency 9001 is still 0 locally, so the background fetch only stored the data without
        // applying it.
        assertEquals(0, SugarRecord.findById(Dependency.class, 9001L).satisfied);
        // The counter is back at 0 once the forward sync succeeds; -1 would mean the key is
        // missing.
        assertEquals(0, LMP.instance.prefs.getInt("KEY_COURSE_DATA_CHANGED", -1));
        // opening the sync screen queues HandleSyncDataStore, which applies the stored data
        openSync(main);
        StandIn.runWork(HandleSyncDataStore.class, new Intent(main, HandleSyncDataStore.class).setAction("FOREGROUND_UPDATE_SYNC_DATA_FROM_STORE"));
        // Applying the data consumes it, so the stored reply is gone afterwards.
        assertFalse(LMP.instance.prefs.contains("sync_data"));
        assertEquals(1, SugarRecord.findById(Dependency.class, 9001L).satisfied);
    }

    @Test
    public void offlineTheSyncScreenAndTheMainScreenSaySo() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        SyncFragment sync = openSync(main);
        // the main screen watches the network through InternetCheckBackgroundService (pull to refresh is on)
        Intent started;
        // Skips the other started services until it reaches InternetCheckBackgroundService. If
        // that service was never started, started becomes null and the loop throws
        // NullPointerException.
        do started = shadowOf(main).getNextStartedService(); while (!InternetCheckBackgroundService.class.getName().equals(started.getComponent().getClassName()));
        // The service is started so that it can react to the connectivity broadcast sent below.
        Robolectric.buildService(InternetCheckBackgroundService.class, started).create().startCommand(0, 1);
        // A null active network makes the device offline.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StandIn.idle();
        assertEquals("Please Check Your Internet Connectivity", main.tv_check_internet_connection.getText().toString());
        assertEquals(View.VISIBLE, main.tv_check_internet_connection.getVisibility());
        // The sync screen already shows the offline message before any tap.
        assertEquals("Internet connection could not be established. Please try later.", sync.mMessageTextView.getText().toString());
        sync.mSyncTextView.performClick();
        StandIn.idle();
        // A tap while offline only logs the warning and leaves the button enabled for another try.
        assertTrue(sync.messageLog.toString().contains("Unable to Sync. Please check your Internet connectivity!"));
        assertTrue(sync.mSyncTextView.isEnabled());
    }

    /** Stores an attempt of a course no longer assigned to the user, which the server refuses, and syncs. */
    static SyncFragment syncWithARefusedAttempt(MainActivity main) throws Exception {
        CourseScormRecord course = new CourseScormRecord();
        course.userId = LMP.instance.prefs.getInt("id", -1);
        // Only these fields are set; object 9999 is one the user is not assigned.
        course.trainingObjectId = 9999;
        course.attempt = 1;
        course.status = "completed";
        course.save();
        SyncFragment sync = openSync(main);
        sync.mSyncTextView.performClick();
        StandIn.waitFor(() -> "Sync completed.".equals(sync.mMessageTextView.getText().toString()));
        return sync;
    }

    /** Runs the validation work the trainings list queues (LMP.startTrainingObjectValidation) on a worker thread. */
    static void validate(MainActivity main, String trainingId) throws Exception {
        // The action and extras match what LMP.startTrainingObjectValidation queues; assetId is
        // passed as a string.
        Intent work = new Intent(main, ForegroundNetworkService.class).setAction("FOREGROUND_SERVICE_ACTION_TRAINING_OBJECT_VALIDATION")
                .putExtra("type", "training").putExtra("assetId", trainingId).putExtra("domain", LMP.instance.getInstanceUrl());
        StandIn.runWork(ForegroundNetworkService.class, work);
    }

    @Test
    public void aTrainingNoLongerAssignedSendsTheSyncScreenBackToTheTrainings() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        SyncFragment sync = openSync(main);
        // Training 1 is still assigned, so there is no toast and the sync screen stays.
        validate(main, "1");
        assertNull(ShadowToast.getLatestToast());
        assertSame(sync, main.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        // Training 99 is not assigned: a toast is shown and the screen switches to
        // TrainingsFragment.
        validate(main, "99");
        assertEquals("You no longer have access to this training.", ShadowToast.getTextOfLatestToast());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TrainingsFragment);
    }

    @Test
    public void anAttemptTheServerRefusesIsKeptToBeSentAgain() throws Exception {
        SyncFragment sync = syncWithARefusedAttempt(StandIn.signIn("alice", "alice123"));
        assertEquals("Sync completed.", sync.mMessageTextView.getText().toString());
        // the refused attempt stays to be sent again
        assertEquals(0, SugarRecord.find(CourseScormRecord.class, "training_object_id=?", "9999").get(0).synced);
    }

    @Test
    public void aSyncWithARefusedAttemptKeepsTheCoursesAndOneCompletionRow() throws Exception {
        MainActivity main = StandIn.signIn("bob", "bob123");
        int user = LMP.instance.prefs.getInt("id", -1);
        // bob has downloaded course 201 of Safety Induction, a training he finished with its certificate
        File downloaded = new File(main.getDir("bob", 0), "201");
        downloaded.mkdirs();
        new File(downloaded, "index.html").createNewFile();
        String[] completion = {String.valueOf(user), "1"};
        // Exactly one completion row exists before the sync.
        assertEquals(1, SugarRecord.find(UserTrainingCompletion.class, "user_id=? and training_id=?", completion).size());
        // an attempt the server refuses, so the course list is fetched again without emptying the tables
        syncWithARefusedAttempt(main);
        // The file and object 3006 survive because, after a refusal, the course list is fetched
        // again without emptying the tables.
        assertTrue(new File(downloaded, "index.html").exists());
        assertNotNull(SugarRecord.findById(TrainingObject.class, 3006L));
        List<UserTrainingCompletion> rows = SugarRecord.find(UserTrainingCompletion.class, "user_id=? and training_id=?", completion);
        // The refetch updates the existing completion row instead of adding a second one.
        assertEquals(1, rows.size());
        assertEquals(2, rows.get(0).status);
    }

    @Test
    public void aBackgroundSyncKeepsOneCompletionRowForACertifiedTraining() throws Exception {
        MainActivity main = StandIn.signIn("bob", "bob123");
        String[] completion = {String.valueOf(LMP.instance.prefs.getInt("id", -1)), "1"};
        assertEquals(1, SugarRecord.find(UserTrainingCompletion.class, "user_id=? and training_id=?", completion).size());
        Intent work = new Intent(main, ForegroundNetworkService.class).setAction("FOREGROUND_SERVICE_ACTION_SYNC")
                .putExtra("result_storage_key", "sync_data").putExtra("domain", LMP.instance.getInstanceUrl());
        // Runs the background fetch and then the apply step directly, each on a worker thread.
        StandIn.runWork(ForegroundNetworkService.class, work);
        StandIn.runWork(HandleSyncDataStore.class, new Intent(main, HandleSyncDataStore.class).setAction("FOREGROUND_UPDATE_SYNC_DATA_FROM_STORE"));
        assertFalse(LMP.instance.prefs.contains("sync_data"));
        // Applying the stored data keeps a single completion row for the certified training.
        assertEquals(1, SugarRecord.find(UserTrainingCompletion.class, "user_id=? and training_id=?", completion).size());
    }

    @Test
    public void anInterruptedPermissionRequestLetsTheSyncBeStartedAgain() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        // The permission is denied, so the click has to ask for it instead of syncing.
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SyncFragment sync = openSync(main);
        sync.mSyncTextView.performClick();
        // The button stays disabled while the permission request is pending.
        assertFalse(sync.mSyncTextView.isEnabled());
        // an interrupted request is answered with no results
        sync.onRequestPermissionsResult(1, new String[0], new int[0]);
        // An empty answer re-enables the button so the sync can be tapped again.
        assertTrue(sync.mSyncTextView.isEnabled());
    }

    @Test
    public void pullToRefreshShowsTheSyncIndicatorUntilTheFetchEnds() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        SyncFragment sync = openSync(main);
        // SwipeRefreshLayout keeps its listener in the private field mListener, which is read here
        // so that onRefresh can be called without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(sync.swipeRefreshLayout)).onRefresh();
        // The dialog is shown as soon as the refresh starts; the next line waits until the fetch
        // closes it.
        assertTrue(sync.syncDialog.isShowing());
        StandIn.waitFor(() -> !sync.syncDialog.isShowing());
        assertFalse(sync.syncDialog.isShowing());
    }

    @Test
    public void syncWaitsForTheStoragePermission() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SyncFragment sync = openSync(main);
        sync.mSyncTextView.performClick();
        // asked[0] is the first permission in the last request the screen made.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        assertFalse(sync.mSyncTextView.isEnabled());
        // A denial re-enables the button without syncing.
        sync.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(sync.mSyncTextView.isEnabled());
        sync.mSyncTextView.performClick();
        // A grant starts the sync straight away, and the dialog opens.
        sync.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(sync.syncDialog.isShowing());
        // Waits for both the completion message and the dialog to close, since either can happen
        // first.
        StandIn.waitFor(() -> "Sync completed.".equals(sync.mMessageTextView.getText().toString()) && !sync.syncDialog.isShowing());
        assertEquals("Sync completed.", sync.mMessageTextView.getText().toString());
        assertFalse(sync.syncDialog.isShowing());
    }
}
