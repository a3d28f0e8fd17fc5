/*
 * Drives course download, play, deletion and cleanup end to end under Robolectric, checking
 * SugarRecord tables after each step. openCourses lays out the Courses list so row views exist,
 * download presses a row's button and confirms, and runServices then runs each started
 * IntentService in turn, which is where the files land. Course files are expected under the user's
 * app directory in a folder named by course id. CourseDownloadStatus.downloadStatus reads 2 once a
 * course is downloaded and 0 when it is offered for download again. bridge and pass act as the
 * package's JavaScript would on the ScormActivity's WebView, and trainingCourse reaches a course
 * through the Trainings screen instead.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.course_sessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.drametro.mobile.mobius_enterprise.app_lms.StandIn;
import com.drametro.mobile.mobius_enterprise.app_lms.commonactivities.ImageActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.main.MainActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.scorm.ScormActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.web.WebTestActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Course;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseDeletionLogs;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseDownloadStatus;
import com.drametro.mobile.mobius_enterprise.app_lms.sync.SyncFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.training.TrainingsJobTest;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseOtherRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseScormRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseScormTrack;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingObjectCourse;
import com.drametro.mobile.mobius_enterprise.chromium.R;
import com.orm.SugarRecord;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class CourseJobTest {

    @Before
    public void aDeviceWithSpaceFree() {
        // Runs before every test so the download's free-space check passes. The arguments are
        // total, free and available blocks, with 1 << 19 = 524288 blocks free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);  // 2 GB free
    }

    /** Opens the drawer's Courses screen and returns its list, laid out. */
    static RecyclerView openCourses(MainActivity main) throws Exception {
        StandIn.openDrawer(main, "Courses");
        RecyclerView list = main.findViewById(R.id.recyclerViewCourses);
        // The adapter is filled asynchronously, so the list is polled until it has at least one
        // item.
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // A RecyclerView creates no child views until it is measured and laid out. The 4000-pixel
        // height leaves room for several rows, so getChildAt(0) is the first course row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** Presses the row's download button and "Yes", then runs the services it starts, as Android would. */
    static void download(RecyclerView list) throws Exception {
        // Clearing first means runServices only sees the services this download starts, not ones
        // queued by sign-in or an earlier download.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        list.getChildAt(0).findViewById(R.id.operationButton).performClick();
        // The press opens a confirmation AlertDialog, and idling first lets it show so that
        // getLatestDialog returns it.
        StandIn.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.idle();
        // The download work itself happens here, so file and status checks are only valid after
        // this returns.
        runServices();
    }

    static void runServices() throws Exception {
        Intent started;
        // The loop drains the queue, so a service that starts another service while handling its
        // intent gets run as well. Started intents whose class is not an IntentService are dropped
        // without running.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<?> type = Class.forName(started.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(type))
                Robolectric.buildIntentService(type.asSubclass(IntentService.class), started).create().handleIntent().destroy();
            // Idling after each service lets main-thread work it posted, such as toasts and list
            // updates, finish before the next service runs.
            StandIn.idle();
        }
    }

    @Test
    public void aCourseDownloadsUnzipsAndPlaysWithTheScoreThePackageReports() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        RecyclerView list = openCourses(main);
        download(list);
        // getDir with the user name gives that user's private directory, and 201 is the course id.
        // The manifest and lms/scormAPI.js inside it show the zip was unpacked there.
        File folder = new File(main.getDir("alice", 0), "201");
        assertTrue(new File(folder, "imsmanifest.xml").exists());
        assertTrue(new File(folder, "lms/scormAPI.js").exists());
        assertEquals(2, SugarRecord.listAll(CourseDownloadStatus.class).get(0).downloadStatus);

        // The download opens the course by itself; StandIn.next returns the activity that was
        // started.
        ScormActivity scorm = (ScormActivity) StandIn.next(main);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(scorm.mWebView).getLastLoadDataWithBaseURL();
        // The trailing slash makes the page's relative paths, lms/scormAPI.js and index.html,
        // resolve inside the course folder.
        assertEquals("file://" + folder.getAbsolutePath() + "/", page.baseUrl);
        assertTrue(page.data, page.data.contains("lms/scormAPI.js") && page.data.contains("src=\"index.html\""));
        ScormActivity.ScormBridge api = bridge(scorm);
        assertEquals("not attempted", api.getScormData("cmi.core.lesson_status"));
        api.setScormData("cmi.core.score.raw", "100");
        api.setScormData("cmi.core.score.max", "100");
        api.setScormData("cmi.core.lesson_status", "passed");
        assertEquals("100", api.getScormData("cmi.core.score.raw"));
        // The log call carrying LMSFinish is what makes the activity save the tracked values and
        // finish, and the idle lets that saving run before the checks.
        api.log("LMSFinish ");
        StandIn.idle();
        // Each tracked value is its own CourseScormTrack row, keyed by record id and parameter
        // name, while the status and score also end up on the CourseScormRecord.
        assertEquals("passed", SugarRecord.find(CourseScormTrack.class, "csr_id = ? AND parameter = ?", String.valueOf(scorm.courseRecordId),
                "cmi.core.lesson_status").get(0).value);
        // The finish must have raised this counter in the user preferences above zero.
        assertTrue(main.getSharedPreferences("user", 0).getInt("KEY_COURSE_DATA_CHANGED", 0) > 0);
        CourseScormRecord record = SugarRecord.findById(CourseScormRecord.class, scorm.courseRecordId);
        assertEquals("passed", record.status);
        assertEquals("100", record.score);
        assertTrue(scorm.isFinishing());
    }

    @Test
    public void aDownloadTheServerRefusesShowsTheMessageAndOffersTheDownloadAgain() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        Course course = SugarRecord.findById(Course.class, 201L);
        course.contentId = 999;  // the package was replaced on the server since the last sync
        course.save();
        RecyclerView list = openCourses(main);
        download(list);
        // The refused request surfaces as the file-not-found toast, and both the status row and
        // the button return to their not-downloaded state.
        assertEquals(main.getString(R.string.file_not_found_exception), ShadowToast.getTextOfLatestToast());
        assertEquals(0, SugarRecord.listAll(CourseDownloadStatus.class).get(0).downloadStatus);
        TextView button = list.getChildAt(0).findViewById(R.id.operationButton);
        assertEquals(main.getString(R.string.download), button.getText().toString());
        assertFalse(new File(main.getDir("alice", 0), "201/imsmanifest.xml").exists());
    }

    @Test
    public void aDownloadWithoutSpaceEnoughLeavesTheCourseReadyToDownloadAgain() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        RecyclerView list = openCourses(main);
        // This is registered after the list is opened, so only the download sees a full disk; it
        // replaces the figures from the @Before method.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 0, 0);  // nothing free
        download(list);
        // Only the ending is compared because the message begins with a computed megabyte figure.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("MB more memory is needed to download this course."));
        assertFalse(CourseSessionsFragment.downloadInProgress);
        assertFalse(list.getChildAt(0).findViewById(R.id.downloadProgress).isShown());
        TextView button = list.getChildAt(0).findViewById(R.id.operationButton);
        assertEquals(main.getString(R.string.download), button.getText().toString());
        assertTrue(button.isShown());
    }

    @Test
    public void aDownloadedCourseIsDeletedFromTheDevice() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        RecyclerView list = openCourses(main);
        download(list);
        // Takes the ScormActivity intent queued by the download off the queue, so it is not
        // mistaken for anything the delete starts.
        shadowOf(main).getNextStartedActivity();  // the course that opened after the download
        // Once a course is downloaded, the same button offers deletion, which also asks for
        // confirmation through an AlertDialog.
        TextView button = list.getChildAt(0).findViewById(R.id.operationButton);
        assertEquals(main.getString(R.string.delete), button.getText().toString());
        button.performClick();
        StandIn.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.idle();
        assertFalse(new File(main.getDir("alice", 0), "201/imsmanifest.xml").exists());
        assertEquals(0, SugarRecord.listAll(CourseDownloadStatus.class).get(0).downloadStatus);
        button = list.getChildAt(0).findViewById(R.id.operationButton);
        assertEquals(main.getString(R.string.download), button.getText().toString());
    }

    /** Opens a training from the Trainings screen and returns the laid-out row of one of its courses. */
    static View trainingCourse(MainActivity main, String training, String course) throws Exception {
        StandIn.openDrawer(main, "Trainings");
        TrainingsJobTest.play(laidOut(main.findViewById(R.id.recyclerViewTrainings)), training);
        RecyclerView objects = laidOut(main.findViewById(R.id.recyclerViewTrainingObjects));
        // Only rows that are laid out are searched, so the course must be within the first
        // screenful. Rows without a courseTitle view are skipped.
        for (int i = 0; i < objects.getChildCount(); i++) {
            TextView title = objects.getChildAt(i).findViewById(R.id.courseTitle);
            if (title != null && title.getText().toString().equals(course)) return objects.getChildAt(i);
        }
        throw new AssertionError("no course " + course);
    }

    /** The list, laid out as TrainingsJobTest.rows lays it out. */
    static RecyclerView laidOut(RecyclerView list) throws Exception {
        // TrainingsJobTest.rows does the measuring and layout, and the list itself is returned so
        // that calls can be chained.
        TrainingsJobTest.rows(list);
        return list;
    }

    @Test
    public void aSyncDeletesAnExpiredCoursesFilesAndSendsItsDeletionLog() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        download(openCourses(main));
        for (TrainingObjectCourse session : SugarRecord.find(TrainingObjectCourse.class, "course_id = ?", "201")) {
            // endTime is compared in epoch seconds, hence the division by 1000, and minus 60 puts
            // it a minute in the past.
            session.endTime = System.currentTimeMillis() / 1000 - 60;  // every session of the course has ended
            session.save();
        }
        StandIn.openDrawer(main, "Sync");
        SyncFragment sync = (SyncFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        sync.mSyncTextView.performClick();
        // String.valueOf turns a null messageLog into "null", so the poll keeps waiting instead of
        // throwing.
        StandIn.waitFor(() -> String.valueOf(sync.messageLog).contains("Content Cleanup"));
        assertTrue(String.valueOf(sync.messageLog).contains("Content Cleanup: 1 deletion logs sent."));
        assertFalse(new File(main.getDir("alice", 0), "201/imsmanifest.xml").exists());
        assertEquals(0, SugarRecord.listAll(CourseDownloadStatus.class).get(0).downloadStatus);
        assertEquals(0, SugarRecord.count(CourseDeletionLogs.class));  // sent with jxCourseAutoDeletionData
    }

    /** The object the activity gives the page as "SB": what the package's lms/scormAPI.js calls. */
    static ScormActivity.ScormBridge bridge(ScormActivity scorm) {
        return (ScormActivity.ScormBridge) shadowOf(scorm.mWebView).getJavascriptInterface("SB");
    }

    /** What the package's lms/scormAPI.js does in a passed run: sets the score and status through "SB" and finishes. */
    static void pass(ScormActivity scorm) {
        // Unlike the first download test, this sets no score.max before finishing.
        ScormActivity.ScormBridge api = bridge(scorm);
        api.setScormData("cmi.core.score.raw", "100");
        api.setScormData("cmi.core.lesson_status", "passed");
        api.log("LMSFinish ");
        StandIn.idle();
    }

    @Test
    public void eachPlayAfterAPassStartsANewAttemptUntilTheAttemptsAreUsedOrTheSessionEnds() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        RecyclerView list = openCourses(main);
        download(list);
        ScormActivity first = (ScormActivity) StandIn.next(main);
        // The attempt number the first play was given is read back, so the limit can be set
        // relative to it whatever the seed data holds.
        int attempt = SugarRecord.findById(CourseScormRecord.class, first.courseRecordId).attempt;
        // Attempt limit and end time are read from the TrainingObjectCourse row of training object
        // 3001, and the test edits that row to change what the next play allows.
        TrainingObjectCourse limit = SugarRecord.find(TrainingObjectCourse.class, "training_object_id = ?", "3001").get(0);
        limit.maxAttempts = attempt + 1;  // one attempt left
        limit.save();
        pass(first);

        // laidOut lays the list out again so the row's view is current. The second play must get a
        // new record with the attempt raised by one and tracking reset to "not attempted".
        laidOut(list).getChildAt(0).findViewById(R.id.play_icon_course).performClick();
        StandIn.idle();
        ScormActivity second = (ScormActivity) StandIn.next(main);
        assertEquals(attempt + 1, SugarRecord.findById(CourseScormRecord.class, second.courseRecordId).attempt);
        assertEquals("not attempted", bridge(second).getScormData("cmi.core.lesson_status"));
        pass(second);
        // Kept to prove that the refused third play writes no record.
        long records = SugarRecord.count(CourseScormRecord.class);

        laidOut(list).getChildAt(0).findViewById(R.id.play_icon_course).performClick();
        StandIn.idle();
        // With attempt = n and the limit at n + 1, the first play used n and the second n + 1, so
        // a third would be n + 2 and is refused with this toast, starting no activity.
        assertEquals("Maximum Attempts Reached", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertEquals(records, SugarRecord.count(CourseScormRecord.class));

        limit.maxAttempts = attempt + 2;
        limit.endTime = System.currentTimeMillis() / 1000 - 60;  // attempts left, but the session has ended
        limit.save();
        // Here the limit would allow n + 2, so only the past endTime can account for the refusal.
        // The Courses screen is opened again from the drawer before the press.
        laidOut(openCourses(main)).getChildAt(0).findViewById(R.id.play_icon_course).performClick();
        StandIn.idle();
        assertEquals("This course got expired.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aDocumentCourseOfATrainingDownloadsAndOpensByIntentWithItsRecord() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        // Counted first, so the check below measures exactly one new CourseOtherRecord from
        // opening the document.
        long records = SugarRecord.count(CourseOtherRecord.class, "training_object_id = ?", new String[]{"1002"});
        trainingCourse(main, "Safety Induction", "Safety Handbook").findViewById(R.id.operationButton).performClick();
        StandIn.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.idle();
        runServices();
        // A non-SCORM course is stored as one file, named by course id plus its type's extension,
        // inside the folder named by course id.
        assertTrue(new File(main.getDir("alice", 0), "202/202.pdf").exists());
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("application/pdf", opened.getType());
        // The file is handed to the viewer as a content URI of the app's provider rather than as a
        // file path.
        assertEquals("com.drametro.mobile.mobius_enterprise.chromium.provider", opened.getData().getAuthority());
        assertEquals(records + 1, SugarRecord.count(CourseOtherRecord.class, "training_object_id = ?", new String[]{"1002"}));
    }

    @Test
    public void anImageCourseOpensInTheImageScreen() throws Exception {
        MainActivity main = StandIn.signIn("bob", "bob123");
        download(openCourses(main));
        ImageActivity image = (ImageActivity) StandIn.next(main);
        // The image screen gets the absolute path as the imagePath extra, and a bitmap 48 pixels
        // wide shows it decoded the downloaded file.
        assertEquals(new File(main.getDir("bob", 0), "205/205.png").getAbsolutePath(), image.getIntent().getStringExtra("imagePath"));
        assertEquals(48, ((BitmapDrawable) image.mImageView.getDrawable()).getBitmap().getWidth());
        assertEquals(1, SugarRecord.count(CourseOtherRecord.class, "training_object_id = ?", new String[]{"3006"}));
    }

    @Test
    public void playingOnlineRunsTheTimerFromTheServerAndSavesTheTimeSpent() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        // Playing online skips the download and opens a WebTestActivity on the server's
        // runMobileScorm page for training object 2001.
        trainingCourse(main, "Product Knowledge", "Workplace Safety Basics").findViewById(R.id.playOnlineButton).performClick();
        StandIn.idle();
        WebTestActivity web = (WebTestActivity) StandIn.next(main);
        assertTrue(web.getIntent().getStringExtra("url").contains("r=scorm/ScormCourse/runMobileScorm&trainingObjectId=2001&token="));
        StandIn.waitFor(() -> web.chronometer.getOnChronometerTickListener() != null);  // jxGetCourseDetails answered
        web.chronometer.dispatchWindowVisibilityChanged(View.VISIBLE);  // Robolectric's window never tells its views they are shown
        // This advances 65 seconds of main-looper time. The prefix 00:01:0 accepts readings from
        // 00:01:00 to 00:01:09, so the time the server first reports must be under five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        String spent = web.chronometer.getText().toString();
        assertTrue(spent, spent.startsWith("00:01:0"));
        ((WebTestActivity.JsBridge) shadowOf(web.webView).getJavascriptInterface("js_interface")).closeWindow();  // the page's LMSFinish
        assertTrue(web.isFinishing());

        web.startActivity(web.getIntent());  // played again: the timer goes on from the time the server kept
        WebTestActivity again = (WebTestActivity) StandIn.next(web);
        StandIn.waitFor(() -> again.chronometer.getOnChronometerTickListener() != null);
        again.chronometer.dispatchWindowVisibilityChanged(View.VISIBLE);
        // No looper time passes in the second activity, so its shown value is exactly what was
        // kept from the first run.
        assertEquals(spent, again.chronometer.getText().toString());
    }
}
