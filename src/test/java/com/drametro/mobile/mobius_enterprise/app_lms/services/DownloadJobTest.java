/*
 * Follows a course download from the Courses list to DownloadContent. It checks that a sync flag
 * raised mid-download leaves the course marked not downloaded and queues no unzip. The test taps
 * the first course's operation button and confirms the dialog. It then sets LMP.instance.isSyncing
 * and runs the queued DownloadContent intent to completion on the test thread.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.StandIn;
import com.drametro.mobile.mobius_enterprise.app_lms.main.MainActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseDownloadStatus;
import com.drametro.mobile.mobius_enterprise.chromium.R;
import com.orm.SugarRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {

    @Test
    public void aDownloadStoppedByASyncIsNeitherMarkedDownloadedNorUnzipped() throws Exception {
        // Robolectric then reports the data directory as 1 << 20 = 1048576 blocks in total, with 1
        // << 19 = 524288 both free and available. Any storage check therefore sees a non-zero
        // amount.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        MainActivity main = StandIn.signIn("alice", "alice123");
        StandIn.openDrawer(main, "Courses");
        RecyclerView list = main.findViewById(R.id.recyclerViewCourses);
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // A RecyclerView creates no child views until it is measured and laid out; without these
        // two calls, getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // Services started during sign-in are cleared, so the next one read after the tap is the
        // download the tap started.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        list.getChildAt(0).findViewById(R.id.operationButton).performClick();
        StandIn.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.idle();
        // the user logs out while the course downloads
        LMP.instance.isSyncing = true;
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadContent.class.getName(), download.getComponent().getClassName());
        // handleIntent runs the download on the test thread, and destroy ends the service as it
        // would after its work.
        Robolectric.buildIntentService(DownloadContent.class, download).create().handleIntent().destroy();
        StandIn.idle();
        // get(0) assumes a single CourseDownloadStatus row; a status of 0 means the course was not
        // marked downloaded.
        assertEquals(0, SugarRecord.listAll(CourseDownloadStatus.class).get(0).downloadStatus);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The check passes when nothing was queued (null) or when something other than
        // UnzipCourseService was queued.
        assertFalse(next != null && next.getComponent().getClassName().equals(UnzipCourseService.class.getName()));
    }
}
