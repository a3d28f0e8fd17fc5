/*
 * Drives MyFirebaseMessagingService with Firebase data messages built by push, then reads what
 * Robolectric's shadow NotificationManager recorded. The first test follows a well-formed message
 * from its notification, through the saved content intent, into NotificationActivity, and checks
 * the body loaded into its web view. The second checks two things: a message without
 * userNotificationId posts nothing, and once the webView_enable preference is set, the
 * notification opens NativeWebViewActivity with the payload's viewerWebUrl. Each test signs in
 * through StandIn.signIn before any message arrives.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.NativeWebViewActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.StandIn;
import com.drametro.mobile.mobius_enterprise.app_lms.services.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationJobTest {

    @Test
    public void aPushDataMessageOpensTheNotificationWithItsMessageFromTheServer() throws Exception {
        StandIn.signIn("alice", "alice123");
        JSONObject data = new JSONObject().put("title", "New training assigned").put("message", "Open to read")
                .put("userNotificationId", "1").put("is_background", false).put("image", "").put("timestamp", "2026-12-16 05:00:00")
                .put("payload", new JSONObject());
        // setupService runs the service's create step before onMessageReceived, so the handler
        // sees a created service rather than a bare instance.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(push(data));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // A count of exactly one shows the message was neither dropped nor posted twice.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New training assigned", shadowOf(notification).getContentTitle().toString());
        // The content intent is a PendingIntent, and its shadow hands back the Intent it wraps.
        // Starting the activity with that Intent is what tapping the notification would do.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, open).setup().get();
        // The web view is filled some time after setup, so reading loadDataWithBaseURL any earlier
        // would give null. The markup asserted below is not in the push's own message ("Open to
        // read"), so the body shown is one obtained after opening, not the push text.
        StandIn.waitFor(() -> shadowOf(activity.mNotificationMessageWebView).getLastLoadDataWithBaseURL() != null);
        assertEquals("New training assigned", activity.mNotificationTitleTextView.getText().toString());
        assertTrue(shadowOf(activity.mNotificationMessageWebView).getLastLoadDataWithBaseURL().data.contains("<b>Product Knowledge</b>"));
    }

    @Test
    public void aBrokenPushShowsNothingAndAWebPushOpensTheWebView() throws Exception {
        StandIn.signIn("alice", "alice123");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        JSONObject data = new JSONObject().put("title", "Quiz result").put("message", "Open to read").put("is_background", false)
                .put("image", "").put("timestamp", "2026-12-16 05:00:00").put("payload", new JSONObject());
        service.onMessageReceived(push(data));  // no userNotificationId: dropped
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        LMP.instance.savePreference("webView_enable", "1");  // an organisation that is a web site
        // JSONObject.put changes and returns the same object, so this second push repeats every
        // earlier field, still without userNotificationId, and only swaps in a payload carrying
        // viewerWebUrl. It is posted anyway, so the web-site mode does not need that id.
        service.onMessageReceived(push(data.put("payload", new JSONObject().put("viewerWebUrl", StandIn.server() + "news"))));
        // Index 0 is this second push's notification, because the first push was dropped and left
        // the list empty.
        Intent open = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(NativeWebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(StandIn.server() + "news", open.getStringExtra("viewerWebUrl"));
    }

    /**
     * Sends the whole JSON object as one string under the single data key "data", rather than as
     * separate key/value pairs. The sender argument is there only because the builder requires
     * one.
     */
    private static RemoteMessage push(JSONObject data) {
        return new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("data", data.toString()).build();
    }
}
