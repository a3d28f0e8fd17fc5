/*
 * Receives Firebase Cloud Messaging pushes, turns them into local notifications through
 * NotificationHelper, and saves each new registration token to private preferences.
 * onMessageReceived handles a notification payload itself. It parses a data payload as JSON and
 * passes it to handleDataPayload, which picks the activity to open and its extras. Each
 * notification it raises goes through showNotification or, when there is an image, a direct
 * NotificationHelper call. The notificationHelper field is replaced on each of those calls, so it
 * holds only the most recent helper.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.services;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.NativeWebViewActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.notification.NotificationActivity;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NotificationHelper;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    public static final String appName = String.valueOf(R.string.app_name);
    public NotificationHelper notificationHelper;


    @Override
    public void onMessageReceived(RemoteMessage message) {

        Log.e(TAG, "From: " + message.getFrom());

        message.toString();
        // Check if message contains a notification payload.
        if (message.getNotification() != null) {
            Log.e(TAG, "Notification Body: " + message.getNotification().getBody());

            String NotificationTitle = message.getNotification().getTitle();
            String NotificationBody = message.getNotification().getBody();
            // A notification payload raises a local notification only while the app is not in the
            // background; otherwise this method shows nothing for it. The intent gets an empty
            // title, and the notification is titled with the app name and has no timestamp.
            if (!NotificationHelper.isAppInBackground(getApplicationContext())) {
                Intent intent = NotificationActivity.createIntent(getApplicationContext(), "", NotificationBody);
                showNotification(getApplicationContext(), getString(R.string.app_name), NotificationBody, "", intent);
            }
        }


        // Check if message contains a data payload.
        if (message.getData().size() > 0)   {
            Log.e(TAG, "Data Payload: " + message.getData().toString());
            message.getData().toString();
            try {
                // Any parse or handling error is logged and dropped here, so a malformed payload
                // shows nothing and the exception does not leave the service.
                JSONObject json = new JSONObject(message.getData().toString());
                handleDataPayload(json);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
                e.getMessage();
            }
        }


    }

    @Override
    public void onNewToken(String s) {
        // The token is kept under key regId in the private ah_firebase file; apply updates the
        // in-memory preferences at once and writes to disk in the background.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", s); // Storing string
        editor.apply(); // commit changes
    }


    /**
     * Chooses the target from the webView_enable preference: NativeWebViewActivity with
     * data.payload.viewerWebUrl, or NotificationActivity with title, message and notificationId
     * extras. Every key read with getString, getJSONObject or getBoolean must exist, or a
     * JSONException ends the method with only a log line.
     */
    public final void handleDataPayload(JSONObject json) {
        json.toString();
        JSONObject data, payload;

        try {
            // A null value, or anything but "1" in any case (for example "0" or "true"), takes the
            // NotificationActivity branch; the null check comes first because equalsIgnoreCase on
            // null would throw.
            if (LMP.instance.getPreferenceValue("webView_enable")!=null && LMP.instance.getPreferenceValue("webView_enable").equalsIgnoreCase("1")) {
                data = json.getJSONObject("data");
                payload = data.getJSONObject("payload");

                String viewerWebUrl = payload.getString("viewerWebUrl");

                String title = data.getString("title");
                String message = data.getString("message");
                String timestamp = data.getString("timestamp");

                Intent intent = new Intent(getApplicationContext(), NativeWebViewActivity.class);
                intent.putExtra("viewerWebUrl", viewerWebUrl);
                showNotification(getApplicationContext(), title, message, timestamp, intent);
            } else {
                data = json.getJSONObject("data");

                // All seven keys, including image and is_background, must be present even when the
                // app is in the foreground, or nothing is shown.
                String title = data.getString("title");
                String TextMessage = data.getString("message");
                String userNotificationId = data.getString("userNotificationId");
                boolean isBackground = data.getBoolean("is_background");
                String imageUrl = data.getString("image");
                String timestamp = data.getString("timestamp");
                payload = data.getJSONObject("payload");

                Log.e(TAG, "title: " + title);
                Log.e(TAG, "message: " + TextMessage);
                Log.e(TAG, "isBackground: " + isBackground);
                Log.e(TAG, "payload: " + payload.toString());
                Log.e(TAG, "imageUrl: " + imageUrl);
                Log.e(TAG, "timestamp: " + timestamp);
                payload.toString();

                // In the foreground the notification carries no timestamp and no image; only the
                // background path uses them.
                if (!NotificationHelper.isAppInBackground(getApplicationContext())) {

                    Intent intent = new Intent(getApplicationContext(), NotificationActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("message", TextMessage);
                    intent.putExtra("notificationId", userNotificationId);

                    showNotification(getApplicationContext(), title, TextMessage, "", intent);

                } else {

                    Intent intent = new Intent(getApplicationContext(), NotificationActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("message", TextMessage);
                    intent.putExtra("notificationId", userNotificationId);

                    // An empty or null image URL falls back to the plain notification; otherwise
                    // the helper is built here with the same flags as showNotification so the
                    // image URL can be passed.
                    if (TextUtils.isEmpty(imageUrl))
                        showNotification(getApplicationContext(), title, TextMessage, timestamp, intent);
                    else {
                        notificationHelper = new NotificationHelper(getApplicationContext());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        notificationHelper.showNotificationMessage(title, TextMessage, timestamp, intent, imageUrl);

                    }

                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            e.getMessage();
        }
    }

    /**
     * Builds a fresh NotificationHelper on each call and passes a null image URL. setFlags
     * replaces any flags the caller set with NEW_TASK, CLEAR_TOP and CLEAR_TASK, so a tap starts
     * the target activity in a new, cleared task.
     */
    public final void showNotification(Context applicationContext, String title, String message, String timestamp, Intent intent) {
        notificationHelper = new NotificationHelper(applicationContext);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationHelper.showNotificationMessage(title, message, timestamp, intent, null);
    }
}
