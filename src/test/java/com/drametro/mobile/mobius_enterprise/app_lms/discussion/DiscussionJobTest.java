/*
 * Signs in, opens the Discussion Forum from the drawer and checks that the list holds six
 * discussions with a known title first. It then checks that the floating action button starts
 * CreateDiscussionActivity.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.discussion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.drametro.mobile.mobius_enterprise.app_lms.StandIn;
import com.drametro.mobile.mobius_enterprise.app_lms.main.MainActivity;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiscussionJobTest {

    @Test
    public void theForumListsItsDiscussionsAndTheButtonOpensTheCreateScreen() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        StandIn.openDrawer(main, "Discussion Forum");
        RecyclerView list = main.findViewById(R.id.recycler_view_dashboard);
        assertEquals(6, list.getAdapter().getItemCount());
        // The title followed by a line break must open the visible text, so it is the first row's
        // first line.
        assertTrue(StandIn.visibleText(list).startsWith("What Great Managers Do Differently\n"));
        main.findViewById(R.id.fab).performClick();
        assertTrue(StandIn.next(main) instanceof CreateDiscussionActivity);
    }
}
