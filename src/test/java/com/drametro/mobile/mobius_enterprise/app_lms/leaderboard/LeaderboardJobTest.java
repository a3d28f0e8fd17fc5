package com.drametro.mobile.mobius_enterprise.app_lms.leaderboard;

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

@RunWith(RobolectricTestRunner.class)
public class LeaderboardJobTest {

    /** No code of the app starts this screen: it is started with the extra it reads, after login. */
    @Test
    public void theLeaderboardListsTheUsersOfAnAssessment() throws Exception {
        StandIn.signIn("alice", "alice123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaderboardActivity.class).putExtra("training_object_id", 1003);
        LeaderboardActivity board = Robolectric.buildActivity(LeaderboardActivity.class, intent).setup().get();
        Intent request;
        do request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!request.getComponent().getClassName().equals(HttpIntentService.class.getName()));
        Robolectric.buildIntentService(HttpIntentService.class, request).create().handleIntent();
        StandIn.waitFor(() -> board.findViewById(R.id.leaderboardListView) != null);
        board.leaderboardListView.measure(0, 0);
        board.leaderboardListView.layout(0, 0, 1080, 4000);
        String text = StandIn.visibleText(board.getWindow().getDecorView());
        assertTrue(text, text.contains("Safety Induction Quiz"));
        assertTrue(text, text.matches("(?s).*Carol Diaz.*Bob Jones.*Dev Patel.*"));
    }
}
