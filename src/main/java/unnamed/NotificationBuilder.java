/*
 * Keeps notification settings in two places and merges them in build. Text, large icon, sound and
 * style go straight to the platform builder. Icon and time live on a plain Notification, flags are
 * set there with setFlag, and priority, category and content intent are held in fields. build must
 * run last, because it copies those values over, lets the style bind, and then adds the saved
 * flags to the finished notification.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

// Builds a Notification on a channel: icon and time are set on `notification`, flags with setFlag.
public class NotificationBuilder implements StyleBuilder {
    public final Notification.Builder builder;
    public final Notification notification = new Notification();
    public int priority;
    public String category;
    public PendingIntent contentIntent;
    public NotificationStyle style;

    public NotificationBuilder(Context context, String channelId) {
        // Channel ids exist only from API 26 (O), so older devices get a builder without one and
        // channelId is ignored there.
        builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
    }

    public NotificationBuilder setContentTitle(CharSequence title) { builder.setContentTitle(title); return this; }
    public NotificationBuilder setContentText(CharSequence text) { builder.setContentText(text); return this; }
    public NotificationBuilder setLargeIcon(Bitmap icon) { builder.setLargeIcon(icon); return this; }
    public NotificationBuilder setSound(Uri sound, int streamType) { builder.setSound(sound, streamType); return this; }
    public NotificationBuilder setStyle(NotificationStyle style) { this.style = style; return this; }

    public NotificationBuilder setFlag(int flag, boolean on) {
        // Sets or clears only the given bits. With flags at 0, setFlag(16, true) gives 16, and
        // setFlag(16, false) then gives 16 & ~16 = 0.
        notification.flags = on ? notification.flags | flag : notification.flags & ~flag;
        return this;
    }

    public Notification build() {
        builder.setSmallIcon(notification.icon).setWhen(notification.when).setPriority(priority)
                .setCategory(category).setContentIntent(contentIntent);
        if (style != null) {
            style.bind(this);
        }
        Notification built = builder.build();
        // The flags are ORed in after build, so bits the platform builder set are kept and the
        // ones from setFlag are added to them.
        built.flags |= notification.flags;
        return built;
    }
}
