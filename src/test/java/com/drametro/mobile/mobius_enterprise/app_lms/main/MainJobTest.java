/*
 * Covers the main screen. It checks the drawer menu and the fragment each entry shows, the profile
 * header and its web page, and a download started from that page. It also checks a forced reset
 * that keeps the profile in place, logout with and without a reachable server, the hidden drawer
 * entries, and opening with no stored user. Drawer entries are driven with performItemClick or
 * selectDrawerItem and checked through the fragment in content_frame and the action bar title.
 * Downloads run each started IntentService on the test thread until the queue is empty.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.StandIn;
import com.drametro.mobile.mobius_enterprise.app_lms.home.SetupActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Course;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseOtherRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseScormRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Preference;
import com.drametro.mobile.mobius_enterprise.app_lms.web.WebTest;
import com.drametro.mobile.mobius_enterprise.chromium.R;
import com.orm.SugarRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainJobTest {

    @Test
    public void theDrawerListsTheEnabledFeaturesAndEachOpensItsScreen() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        ListView list = main.findViewById(R.id.list_view);
        List<String> labels = new ArrayList<>();
        // Each drawer row is an unnamed.DrawerMenuItem, and its title includes any count in
        // parentheses, so the whole menu compares as one string.
        for (int i = 0; i < list.getCount(); i++) labels.add(((unnamed.DrawerMenuItem) list.getItemAtPosition(i)).title);
        // The inbox is disabled in the preferences; the counts are the synced stand-alone sessions
        assertEquals("[Dashboard, Sync, Trainings, Courses(1), Assessments(1), Reports, Calendar, Discussion Forum, Ask an Expert, "
                + "Library, Announcements(2), Logout(Alice Smith)]", labels.toString());
        // The screens follow the drawer order for the first eleven entries. The twelfth, Logout,
        // is left out because clicking it would end the session.
        List<String> screens = Arrays.asList("DashboardFragment", "SyncFragment", "TrainingsFragment", "CourseSessionsFragment",
                "AssessmentSessionsFragment", "CourseOverviewReport", "CalendarFragment", "DiscussionFragment", "AskExpertFragment",
                "LibraryFragment", "AnnouncementFragment");
        for (int i = 0; i < screens.size(); i++) {
            // Idling after the click lets the fragment transaction commit before content_frame is
            // read.
            list.performItemClick(list, i, i);
            StandIn.idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            assertEquals(screens.get(i), shown.getClass().getSimpleName());
            // The action bar title is the label without its count, so startsWith also matches
            // labels such as "Courses(1)".
            assertTrue(labels.get(i).startsWith(main.getSupportActionBar().getTitle().toString()));
            assertTrue(list.isItemChecked(i));
        }
    }

    @Test
    public void theProfileHeaderOpensTheProfilePage() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        assertEquals("Alice Smith", ((android.widget.TextView) main.findViewById(R.id.profileName)).getText().toString());
        // The header picture loads asynchronously. The wait ends only when a bitmap 64 px wide is
        // shown, not merely any drawable.
        StandIn.waitFor(() -> picture(main) != null && picture(main).getWidth() == 64);  // the server's 64 px picture
        assertEquals(64, picture(main).getWidth());
        main.findViewById(R.id.profileLayout).performClick();
        StandIn.idle();
        WebTest profile = (WebTest) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        String url = shadowOf(profile.webView).getLastLoadedUrl();
        // The profile URL is expected to end with the session token after the token parameter.
        assertTrue(url, url.startsWith(StandIn.server() + "index.php?r=user/mobileProfile&token="));
        assertEquals("My Profile", main.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aDocumentAWebPageDownloadsOpensWhenItArrives() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        main.findViewById(R.id.profileLayout).performClick();
        StandIn.idle();
        WebTest page = (WebTest) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Clearing the started services first leaves only those that the download queues.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // Calling the web view's download listener directly simulates the page starting a PDF
        // download with empty user agent and disposition and a zero length.
        shadowOf(page.webView).getDownloadListener().onDownloadStart(
                StandIn.server() + "index.php?r=mobile/api_v3/getContent&contentID=303&contentType=2&courseID=203", "", "", "application/pdf", 0);
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildIntentService(Class.forName(started.getComponent().getClassName()).asSubclass(android.app.IntentService.class), started)
                    .create().handleIntent().destroy();
            StandIn.idle();
        }
        // The next started activity is expected to be a view intent typed as PDF, so a PDF viewer
        // opens the file once it has arrived.
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
    }

    @Test
    public void aForcedResetKeepsTheUserOnTheProfilePage() throws Exception {
        MainActivity main = StandIn.signIn("gina", "gina123");
        // This account opens straight onto the profile web page. Choosing the Trainings entry at
        // position 2 must leave that page in place.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof WebTest);
        ListView list = main.findViewById(R.id.list_view);
        list.performItemClick(list, 2, 2);
        StandIn.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof WebTest);
        assertEquals("My Profile", main.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void logoutSendsTheProgressThenWipesAndReturnsToSetup() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        CourseOtherRecord read = new CourseOtherRecord();  // alice opened the handbook of training 1 offline
        read.userId = 101;
        read.trainingObjectId = 1002;
        read.attempt = 1;
        read.status = "completed";
        // Both stamps are set to the current time in epoch seconds.
        read.created = read.updated = System.currentTimeMillis() / 1000;
        read.save();
        ListView list = main.findViewById(R.id.list_view);
        // The last drawer entry is Logout.
        list.performItemClick(list, list.getCount() - 1, list.getCount() - 1);
        Activity setup = StandIn.next(StandIn.next(main));  // the login screen finds no setup and returns to it
        assertTrue(setup instanceof SetupActivity);
        assertTrue(setup.findViewById(R.id.organization_name).isShown());
        // Empty Preference and Course tables show that logout wiped the database.
        assertEquals(0, SugarRecord.count(Preference.class));
        assertEquals(0, SugarRecord.count(Course.class));
        Intent wiped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();  // LMP.logout's own return
        assertEquals(SetupActivity.class.getName(), wiped.getComponent().getClassName());

        // With the local record removed before signing in again, any record found for object 1002
        // must have come from the server, which shows the logout uploaded it.
        SugarRecord.deleteAll(CourseOtherRecord.class);  // the next login on a fresh device gets the attempt from the server
        StandIn.signIn("alice", "alice123");
        assertFalse(SugarRecord.find(CourseOtherRecord.class, "training_object_id = ?", "1002").isEmpty());
    }

    @Test
    public void logoutWithTheServerOutOfReachStillWipesAndReturnsToSetup() throws Exception {
        MainActivity main = StandIn.signIn("bob", "bob123");
        CourseOtherRecord read = new CourseOtherRecord();
        read.userId = 102;
        read.trainingObjectId = 1002;
        read.attempt = 1;
        read.save();
        // Pointing the dashboard's session at a closed port makes the progress upload fail, yet
        // logout must still wipe the data and reach setup.
        main.dashboardManager.session.baseUrl = "http://127.0.0.1:9/";  // nothing listens there
        ListView list = main.findViewById(R.id.list_view);
        list.performItemClick(list, list.getCount() - 1, list.getCount() - 1);
        assertTrue(StandIn.next(StandIn.next(main)) instanceof SetupActivity);
        assertEquals(0, SugarRecord.count(Preference.class));
    }

    @Test
    public void theHiddenEntriesOpenDebugSettingsAndWipeData() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        // Entry -2 opens the debug settings, where a domain field edits the stored instance_url.
        main.selectDrawerItem(0, -2);
        StandIn.idle();
        ((android.widget.EditText) main.findViewById(R.id.domain)).setText("http://127.0.0.1:9/");
        main.findViewById(R.id.save).performClick();
        assertEquals("http://127.0.0.1:9/", LMP.instance.getPreferenceValue("instance_url"));
        assertTrue(main.findViewById(R.id.save).isClickable());  // a second edit can be saved too

        // A blank CourseScormRecord gives the next entry something to clear.
        new CourseScormRecord().save();
        // Entry -3 empties the SCORM records, keeps the courses and starts setup.
        main.selectDrawerItem(0, -3);
        assertEquals(0, SugarRecord.count(CourseScormRecord.class));
        assertTrue(SugarRecord.count(Course.class) > 0);
        assertEquals(SetupActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Entry -4 wipes the preferences and courses and finishes the main screen.
        main.selectDrawerItem(0, -4);
        assertEquals(0, SugarRecord.count(Preference.class));
        assertNull(LMP.instance.getPreferenceValue("instance_url"));
        assertEquals(0, SugarRecord.count(Course.class));
        assertTrue(main.isFinishing());
    }

    @Test
    public void theMainScreenOpensWhenNoUserIsStored() throws Exception {
        StandIn.setUp();  // set up, nobody logged in: no "loginID" or "full_name"
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no stored user no drawer toggle is created, yet the content frame is still shown.
        assertNull(main.drawerToggle);
        assertTrue(main.findViewById(R.id.content_frame).isShown());
    }

    /**
     * Returns the bitmap of the profile image, or null while the view holds no drawable or one
     * that is not a BitmapDrawable.
     */
    private static android.graphics.Bitmap picture(MainActivity main) {
        android.graphics.drawable.Drawable image = main.profileImage.getDrawable();
        return image instanceof android.graphics.drawable.BitmapDrawable ? ((android.graphics.drawable.BitmapDrawable) image).getBitmap() : null;
    }
}
