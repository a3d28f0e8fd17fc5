package com.drametro.mobile.mobius_enterprise.app_lms.course_sessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.drametro.mobile.mobius_enterprise.app_lms.StandIn;
import com.drametro.mobile.mobius_enterprise.app_lms.main.MainActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.scorm.ScormActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Course;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseDownloadStatus;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseScormRecord;
import com.drametro.mobile.mobius_enterprise.chromium.R;
import com.orm.SugarRecord;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CourseJobTest {

    /** Opens the drawer's Courses screen and returns its list, laid out. */
    static RecyclerView openCourses(MainActivity main) throws Exception {
        ListView drawer = main.mDrawerListView;
        for (int i = 0; i < main.menuItems.size(); i++) {
            if (main.menuItems.get(i).title.startsWith("Courses")) drawer.performItemClick(null, i, i);
        }
        StandIn.idle();
        RecyclerView list = main.findViewById(R.id.recyclerViewCourses);
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** Presses the row's download button and "Yes", then runs the services it starts, as Android would. */
    static void download(RecyclerView list) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);  // a device with 2 GB free
        list.getChildAt(0).findViewById(R.id.operationButton).performClick();
        StandIn.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.idle();
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<?> type = Class.forName(started.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(type))
                Robolectric.buildIntentService(type.asSubclass(IntentService.class), started).create().handleIntent().destroy();
            StandIn.idle();
        }
    }

    @Test
    public void aCourseDownloadsUnzipsAndPlaysWithTheScoreThePackageReports() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        RecyclerView list = openCourses(main);
        download(list);
        File folder = new File(main.getDir("alice", 0), "201");
        assertTrue(new File(folder, "imsmanifest.xml").exists());
        assertTrue(new File(folder, "lms/scormAPI.js").exists());
        assertEquals(2, SugarRecord.listAll(CourseDownloadStatus.class).get(0).downloadStatus);

        ScormActivity scorm = (ScormActivity) StandIn.next(main);
        ScormActivity.ScormBridge api = scorm.new ScormBridge(scorm);  // what lms/scormAPI.js calls as "SB"
        assertEquals("not attempted", api.getScormData("cmi.core.lesson_status"));
        api.setScormData("cmi.core.score.raw", "100");
        api.setScormData("cmi.core.score.max", "100");
        api.setScormData("cmi.core.lesson_status", "passed");
        api.log("LMSFinish ");
        StandIn.idle();
        CourseScormRecord record = SugarRecord.listAll(CourseScormRecord.class).get(0);
        assertEquals("passed", record.status);
        assertEquals("100", String.valueOf(record.score));
        assertTrue(scorm.isFinishing());
    }

    @Test
    public void aDownloadTheServerNoLongerHasShowsTheMessageAndOffersTheDownloadAgain() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        Course course = SugarRecord.findById(Course.class, 201L);
        course.contentId = 999;  // the package was replaced on the server since the last sync
        course.save();
        RecyclerView list = openCourses(main);
        download(list);
        assertEquals(main.getString(R.string.file_not_found_exception), ShadowToast.getTextOfLatestToast());
        assertEquals(0, SugarRecord.listAll(CourseDownloadStatus.class).get(0).downloadStatus);
        TextView button = list.getChildAt(0).findViewById(R.id.operationButton);
        assertEquals(main.getString(R.string.download), button.getText().toString());
        assertFalse(new File(main.getDir("alice", 0), "201/imsmanifest.xml").exists());
    }

    @Test
    public void aDownloadedCourseIsDeletedFromTheDevice() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        RecyclerView list = openCourses(main);
        download(list);
        shadowOf(main).getNextStartedActivity();  // the course that opened after the download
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
}
