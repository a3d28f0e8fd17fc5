/*
 * Drives the announcements screen under Robolectric: each test signs in, opens the drawer's
 * Announcements entry and checks what the user sees. The first test expects two seeded
 * announcements with their announcers and follows a tap on the second row into a
 * NotificationActivity. The second test deletes every Announcement record after sign-in and before
 * the list opens, so the screen can only answer with the empty-list toast.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.announcement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.drametro.mobile.mobius_enterprise.app_lms.StandIn;
import com.drametro.mobile.mobius_enterprise.app_lms.main.MainActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.notification.NotificationActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Announcement;
import com.drametro.mobile.mobius_enterprise.chromium.R;
import com.orm.SugarRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementJobTest {

    @Test
    public void theStandInsAnnouncementsAreListedWithTheirAnnouncerAndATapOpensOne() throws Exception {
        MainActivity main = StandIn.signIn("alice", "alice123");
        StandIn.openDrawer(main, "Announcements");
        RecyclerView list = main.findViewById(R.id.recycler_view_announcments);
        // Both counts are awaited so the rows are laid out as child views, not just known to the
        // adapter, before their text is read.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        String text = StandIn.visibleText(list);
        assertTrue(text, text.contains("Welcome to Acme Learning") && text.contains("Training Team")
                && text.contains("Fire drill on Friday") && text.contains("Facilities"));
        // Child 1 is the second laid-out row; the next screen's text must begin with that row's
        // title, "Fire drill on Friday".
        list.getChildAt(1).performClick();
        Activity notification = StandIn.next(main);
        assertTrue(notification instanceof NotificationActivity);
        assertTrue(StandIn.visibleText(notification.getWindow().getDecorView()).startsWith("Fire drill on Friday\n"));
    }

    @Test
    public void anEmptyListSaysSo() throws Exception {
        MainActivity main = StandIn.signIn("bob", "bob123");
        // The table is emptied after sign-in and before the drawer opens, so the list loads from
        // no records at all.
        SugarRecord.deleteAll(Announcement.class);
        StandIn.openDrawer(main, "Announcements");
        // The toast arrives asynchronously, so the test waits for any toast before comparing its
        // text with the no_announcements string.
        StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.no_announcements), ShadowToast.getTextOfLatestToast());
    }
}
