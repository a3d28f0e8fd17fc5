/*
 * Posts a high-importance notification for a push message. It makes sure the channel exists and
 * fills a NotificationBuilder with the icon, the parsed time, the title and text, and a big-text
 * style. It adds a large icon fetched from a URL when one is given, marks the notification
 * auto-cancel and posts it. The static helpers say whether the app is in the background and turn a
 * timestamp string into epoch milliseconds.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

// Shows push messages as notifications that open the given intent.
public class NotificationHelper {
    /**
     * The channel creation and the builder both use this id, so the notification goes to the
     * channel created here.
     */
    public static final String channelId = "lms_notifications";
    public final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    // True unless one of this app's processes is in the foreground.
    public static boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null; then no process counts as foreground and the
        // method returns true.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // A process counts only if it has foreground importance and its name exactly
                // matches the package name, so processes with a suffixed name never match.
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.processName.equals(context.getPackageName())) {
                    return false;
                }
            }
        }
        return true;
    }

    // "yyyy-MM-dd HH:mm:ss" to milliseconds; anything else gives the current time.
    public static long parseTimestamp(String timestamp) {
        try {
            // Parsing uses the device's default time zone. A null or malformed string throws, the
            // exception is caught, and the notification time falls back to now.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(timestamp).getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    public void showNotificationMessage(String title, String message, String timestamp, Intent intent, String imageUrl) {
        // A null or empty message posts nothing at all.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not make a duplicate, so this can
            // run on every call.
            manager.createNotificationChannel(new NotificationChannel(channelId, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationBuilder builder = new NotificationBuilder(context, channelId);
        builder.notification.icon = R.drawable.mobius_e;
        builder.notification.when = parseTimestamp(timestamp);
        builder.setContentTitle(title);
        builder.setContentText(message);
        // The low 32 bits of the current time become the request code. Each call therefore gets
        // its own PendingIntent, and FLAG_UPDATE_CURRENT does not overwrite the extras of an
        // earlier notification's intent.
        builder.contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        BigTextNotificationStyle style = new BigTextNotificationStyle();
        style.title = title;
        style.setBigText(message);
        builder.setStyle(style);
        if (!TextUtils.isEmpty(imageUrl)) {
            // The image is downloaded synchronously on the calling thread. Any failure is only
            // logged, and the notification is posted without a large icon.
            try (InputStream in = new URL(imageUrl).openStream()) {
                builder.setLargeIcon(BitmapFactory.decodeStream(in));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
        // The notification id also comes from the clock, so each message adds a new notification
        // instead of replacing the previous one.
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
