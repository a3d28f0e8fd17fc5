/*
 * Drives the leaderboard screen under Robolectric. open builds the activity from an intent, drains
 * the queue of started services, runs only the HttpIntentService ones on the test thread, then
 * idles so the results can reach the views. The first test signs in, opens the board of one
 * training object and lays out its list before reading the visible text. The second checks the
 * toast for an object that has no leaderboard, and checks that an intent without the id finishes
 * the screen.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.drametro.mobile.mobius_enterprise.app_lms.StandIn;
import com.drametro.mobile.mobius_enterprise.app_lms.services.HttpIntentService;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** No code of the app starts this screen: the tests start it with the extra it reads. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardJobTest {

    /** Starts the leaderboard of a training object and runs the request it sends. */
    static LeaderboardActivity open(Intent intent) {
        LeaderboardActivity board = Robolectric.buildActivity(LeaderboardActivity.class, intent).setup().get();
        Intent request;
        // getNextStartedService pops one queued intent per call, so the loop ends when the queue
        // is empty. Intents for any other service class are dequeued and dropped without running.
        while ((request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (request.getComponent().getClassName().equals(HttpIntentService.class.getName())) {
                Robolectric.buildIntentService(HttpIntentService.class, request).create().handleIntent();
            }
        }
        // Idling after the requests lets the main-thread work they queued run before the screen is
        // handed back, so callers read the finished views.
        StandIn.idle();
        return board;
    }

    static Intent leaderboard() {
        return new Intent(RuntimeEnvironment.getApplication(), LeaderboardActivity.class);
    }

    @Test
    public void theLeaderboardListsTheUsersOfAnAssessment() throws Exception {
        StandIn.signIn("alice", "alice123");
        LeaderboardActivity board = open(leaderboard().putExtra("training_object_id", 1003));
        // A ListView creates no child rows until it is measured and laid out. The 4000 px tall
        // layout leaves room for all three rows, so visibleText can read them.
        board.leaderboardListView.measure(0, 0);
        board.leaderboardListView.layout(0, 0, 1080, 4000);
        String text = StandIn.visibleText(board.getWindow().getDecorView());
        // The header lines come before the rows, and the rows are expected in descending score
        // order: 55, 50, then 40.
        assertTrue(text, text.startsWith("Safety Induction Quiz\n01-01-2024\n3\n48.3\n"));
        assertTrue(text, text.contains("1. Carol Diaz\n55 | 1 | 23-01-2024\n2. Bob Jones\n50 | 1 | 10-02-2024\n3. Dev Patel\n40 | 2 | 29-01-2024"));
    }

    @Test
    public void aCourseHasNoLeaderboardAndNoIdClosesTheScreen() throws Exception {
        StandIn.setUp();
        open(leaderboard().putExtra("training_object_id", 1001));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.leaderboard_error_2), ShadowToast.getTextOfLatestToast());
        // With no training_object_id extra the activity is expected to finish during setup, so
        // isFinishing is already true when open returns.
        assertTrue(open(leaderboard()).isFinishing());
    }
}
