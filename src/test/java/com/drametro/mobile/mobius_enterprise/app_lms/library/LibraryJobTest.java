/*
 * Exercises the library list inside the main screen: browsing into the Safety category, playing an
 * item online, searching, downloading and unzipping a SCORM package, and the download state each
 * item shows. Helpers chain the steps. openSafety opens the drawer entry and enters the top
 * category. search types a term and then submits it. downloadSafetySignsQuiz confirms the download
 * dialog and runs each started IntentService on the test thread, and can overwrite the archive
 * just before the unzip service runs. Each test signs in first, so the library has a user folder
 * and server data to show.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.SearchView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.StandIn;
import com.drametro.mobile.mobius_enterprise.app_lms.main.MainActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.scorm.ScormActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseDownloadStatus;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Preference;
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
public class LibraryJobTest {

    /** Opens the library and taps its top category, "Safety". */
    static RecyclerView openSafety(MainActivity main) throws Exception {
        StandIn.openDrawer(main, "Library");
        RecyclerView list = main.findViewById(R.id.recycler_view_library);
        // The list fills asynchronously, so the helper waits until the single top-level row is
        // shown before it taps row 0.
        StandIn.waitFor(() -> StandIn.visibleText(list).equals("Safety\n"));
        assertEquals("Safety\n", StandIn.visibleText(list));
        list.getChildAt(0).performClick();
        // Tapping the category replaces the rows with its contents. Waiting for an item title
        // confirms that the new level has loaded before the list is returned.
        StandIn.waitFor(() -> StandIn.visibleText(list).contains("Safety Signs Quiz"));
        return list;
    }

    static void search(MainActivity main, RecyclerView list, String term) throws Exception {
        SearchView search = main.findViewById(R.id.searchView);
        search.setQuery(term, false);  // every change reloads the top level first
        // Waiting for the top level here keeps the submitted query from racing with the reload
        // that the unsubmitted change started.
        StandIn.waitFor(() -> StandIn.visibleText(list).equals("Safety\n"));
        // Passing true submits the query, which starts the search itself.
        search.setQuery(term, true);
    }

    @Test
    public void theLibraryListsItsCategoriesAndItemsAndASearchFindsOne() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        RecyclerView list = openSafety(main);
        // Inside Safety a subcategory row comes first, then the item card, which repeats its title
        // and category and offers both Download and Play Online. Row 1 is that item.
        assertEquals("Fire safety\nSafety Signs Quiz\nTest yourself on safety signs.\nSafety\nSafety Signs Quiz\nDownload\nPlay Online\n",
                StandIn.visibleText(list));
        list.getChildAt(1).findViewById(R.id.library_course_adapter_play_online).performClick();
        Intent online = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, online.getAction());
        // The play link is expected to carry content id 304, content type 1 and course id 204,
        // followed by a token.
        assertTrue(online.getDataString(), online.getDataString().contains("getContent&contentID=304&contentType=1&courseID=204&token="));

        search(main, list, "drill");
        StandIn.waitFor(() -> StandIn.visibleText(list).contains("Fire Drill Guide"));
        assertEquals("Fire Drill Guide\nWhat to do when the alarm sounds (PDF).\nFire safety\nFire Drill Guide\nDownload\n", StandIn.visibleText(list));
        // A search that finds something shows no toast. This leaves the toast check after the next
        // search free of earlier toasts.
        assertNull(ShadowToast.getTextOfLatestToast());

        search(main, list, "zebra");
        StandIn.waitFor(() -> "No results found.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("No results found.", ShadowToast.getTextOfLatestToast());
        // When nothing matches, the list is emptied, so no rows from the earlier search remain.
        assertEquals("", StandIn.visibleText(list));
        main.findViewById(R.id.backLibrary).performClick();  // back out of the category the search started in
        StandIn.waitFor(() -> StandIn.visibleText(list).equals("Safety\n"));
        assertEquals("Safety\n", StandIn.visibleText(list));
        // Going back from the category the search started in returns to the top level, and there
        // the back control is hidden.
        assertFalse(main.findViewById(R.id.backLibrary).isShown());
    }

    @Test
    public void withLibraryUiTypeOneACategoryListsItsItems() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        LMP.instance.savePreference("publicDigitalLibraryUiType", "1");  // an instance whose PUBLIC_DIGITAL_LIBRARY ui_type is "1"
        RecyclerView list = openSafety(main);
        // Row 1 is read through its courseTitle view, so this checks that the item is still listed
        // with that view under ui type 1.
        assertEquals("Safety Signs Quiz", ((TextView) list.getChildAt(1).findViewById(R.id.courseTitle)).getText().toString());
    }

    /** Downloads the Safety Signs Quiz from the Safety category and runs the services that starts; a damaged
     *  archive is spoiled before it is unzipped. */
    static RecyclerView downloadSafetySignsQuiz(MainActivity main, boolean damaged) throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);  // 2 GB free
        RecyclerView list = openSafety(main);
        // Clearing the queue first means the loop below sees only the services this download
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        list.getChildAt(1).findViewById(R.id.operationButton).performClick();
        // The download button raises a confirmation dialog. Idling shows it, so getLatestDialog
        // returns it.
        StandIn.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the positive button lets the confirmed download queue its service.
        StandIn.idle();
        Intent started;
        // A service handled here can queue another, and the loop keeps polling until the queue is
        // empty. Services therefore run one at a time in queue order, and each is destroyed before
        // the next.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // The archive is overwritten only when the unzip service is next, after the download
            // has written it, so the download step itself is untouched.
            if (damaged && started.getComponent().getClassName().endsWith("UnzipCourseService")) {
                java.nio.file.Files.write(new File(main.getDir("alice", 0), "204/204.zip").toPath(), "not an archive".getBytes());
            }
            // Class.forName resolves the service class from the intent's component, and asSubclass
            // fails at once if it is not an IntentService.
            Robolectric.buildIntentService(Class.forName(started.getComponent().getClassName()).asSubclass(IntentService.class), started)
                    .create().handleIntent().destroy();
            StandIn.idle();
        }
        return list;
    }

    @Test
    public void aLibraryCourseDownloadsUnzipsAndPlaysOnce() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        downloadSafetySignsQuiz(main, false);
        // The unzipped package lives in a folder named by the course id inside the user's private
        // directory. The presence of lms/scormAPI.js shows the archive was extracted.
        File folder = new File(main.getDir("alice", 0), "204");
        assertTrue(new File(folder, "lms/scormAPI.js").exists());
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(ScormActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(204L, play.getLongExtra("course_id", 0));
        // A second lookup finding nothing shows the player was started exactly once.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aDamagedDownloadIsNotPlayedAndIsOfferedForDownloadAgain() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        RecyclerView list = downloadSafetySignsQuiz(main, true);  // the archive arrived damaged
        // No started activity means the damaged package was not handed to the player.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Download", ((TextView) list.getChildAt(1).findViewById(R.id.operationButton)).getText().toString());
        // Leaving through the Dashboard and opening Safety again rebuilds the list, so the
        // Download label is checked a second time on fresh rows.
        StandIn.openDrawer(main, "Dashboard");
        assertEquals("Download", ((TextView) openSafety(main).getChildAt(1).findViewById(R.id.operationButton)).getText().toString());
    }

    @Test
    public void aDownloadedItemWhosePackageIsGoneIsOfferedForDownloadAgain() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        long now = System.currentTimeMillis() / 1000;
        // both were downloaded; the SCORM package 204 has since been removed, the PDF 203 is still in alice's folder
        new CourseDownloadStatus(204, 2, now, now).save();
        new CourseDownloadStatus(203, 2, now, now).save();
        // Only 203 gets a folder, so the two stored items differ only in whether their files
        // exist.
        assertTrue(new File(main.getDir("alice", 0), "203").mkdirs());
        RecyclerView list = openSafety(main);
        // Row 1 of Safety is item 204. Its folder is absent, so it is expected to offer Download
        // again.
        assertEquals("Download", ((TextView) list.getChildAt(1).findViewById(R.id.operationButton)).getText().toString());
        list.getChildAt(0).performClick();  // Fire safety
        StandIn.waitFor(() -> StandIn.visibleText(list).contains("Fire Drill Guide"));
        // Inside Fire safety the PDF 203 is row 0. Its folder exists, so it is offered for
        // deletion.
        assertEquals("Delete", ((TextView) list.getChildAt(0).findViewById(R.id.operationButton)).getText().toString());
    }

    @Test
    public void anUnreachableLibrarySaysSoAndSearchIsOffUnlessEnabled() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        // Both preferences are changed in their database rows: instance_url points at a closed
        // port and ENABLE_PDL_SEARCH is set to 0.
        for (String variable : new String[]{"instance_url", "ENABLE_PDL_SEARCH"}) {
            Preference row = SugarRecord.find(Preference.class, "variable = ?", variable).get(0);
            row.value = variable.equals("instance_url") ? "http://127.0.0.1:1/" : "0";  // nothing listens on port 1
            row.save();
        }
        StandIn.openDrawer(main, "Library");
        // The wait ends on any toast; the next assertion checks that it is the fetch error.
        StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Unable to fetch data from library.", ShadowToast.getTextOfLatestToast());
        assertEquals("", StandIn.visibleText(main.findViewById(R.id.recycler_view_library)));
        // With search turned off, the search view stays hidden.
        assertFalse(main.findViewById(R.id.searchView).isShown());
    }
}
