/*
 * Checks the dashboard screen for three signed-in users: the finished-course and paper counts it
 * shows, and the custom card whose HTML comes from the server. Going to Trainings and back to
 * Dashboard rebuilds the dashboard after a SugarRecord table or preference has been removed. html
 * reads the HTML last loaded into the first card's WebView.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drametro.mobile.mobius_enterprise.app_lms.StandIn;
import com.drametro.mobile.mobius_enterprise.app_lms.main.MainActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Preference;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingMetrics;
import com.drametro.mobile.mobius_enterprise.chromium.R;
import com.orm.SugarRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardJobTest {

    @Test
    public void theDashboardShowsCountsFromTheSyncedDataAndTheCustomCard() throws Exception {
        // bob has finished courses 1001 and 1002 of his training, not his image course, and passed the quiz, not the survey
        MainActivity main = StandIn.signIn("bob", "bob123");
        // The dashboard is what sign-in lands on, and each count reads finished / total.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DashboardFragment);
        assertEquals("2 / 3", ((TextView) main.findViewById(R.id.courseCount)).getText().toString());
        assertEquals("1 / 2", ((TextView) main.findViewById(R.id.paperCount)).getText().toString());
        RecyclerView cards = main.findViewById(R.id.custom_dashboard_cards);
        // The card's WebView is filled after a later server reply, so the poll waits until the
        // HTML holds the points line.
        StandIn.waitFor(() -> cards.getChildCount() > 0 && html(cards).contains("points,"));
        assertEquals("My points", ((TextView) cards.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("<p>Bob Jones: 45 points, 3 items done</p>", html(cards));
    }

    @Test
    public void withoutADashboardCardsSettingTheDashboardOpensWithNoCardsOrCharts() throws Exception {
        MainActivity main = StandIn.signIn("bob", "bob123");
        SugarRecord.deleteAll(Preference.class, "variable = ?", "DASHBOARD_CARDS");  // an instance that sends none
        // Going to another screen and back makes the dashboard be created again, so it is built
        // after the deletion.
        StandIn.openDrawer(main, "Trainings");
        StandIn.openDrawer(main, "Dashboard");
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DashboardFragment);
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.cards)).getAdapter().getItemCount());
        assertFalse(main.findViewById(R.id.progressCardsLayout).isShown());
    }

    @Test
    public void withTrainingDataOptimisationAndNoMetricsCachedYetTheCardsStillLoad() throws Exception {
        MainActivity main = StandIn.signIn("finn", "finn123");
        SugarRecord.deleteAll(TrainingMetrics.class);  // no metrics rows cached yet
        StandIn.openDrawer(main, "Trainings");
        StandIn.openDrawer(main, "Dashboard");
        // This user has no course totals, so the count reads "0 / 0", and the custom card must
        // still load without any metrics rows.
        assertEquals("0 / 0", ((TextView) main.findViewById(R.id.courseCount)).getText().toString());
        RecyclerView cards = main.findViewById(R.id.custom_dashboard_cards);
        StandIn.waitFor(() -> cards.getChildCount() > 0 && html(cards).contains("points,"));
        assertTrue(html(cards).contains("Finn Byrne: 5 points"));
    }

    /**
     * Only the first card is read. shadowOf gives what was last passed to loadDataWithBaseURL, not
     * what the WebView renders.
     */
    private static String html(RecyclerView cards) {
        WebView content = cards.getChildAt(0).findViewById(R.id.web_content);
        return shadowOf(content).getLastLoadDataWithBaseURL().data;
    }
}
