/*
 * Applies a big-text style to the wrapped platform Notification.Builder: bind sets the expanded
 * title and body, and adds the summary line only while selected is set.
 */
package unnamed;

import android.app.Notification;

public class BigTextNotificationStyle extends NotificationStyle {
    public CharSequence bigText;

    @Override
    public void bind(StyleBuilder styleBuilder) {
        // The cast requires a NotificationBuilder; any other StyleBuilder throws
        // ClassCastException.
        Notification.BigTextStyle style = (new Notification.BigTextStyle(((NotificationBuilder) styleBuilder).builder)).setBigContentTitle(this.title).bigText(bigText);
        if (this.selected) {
            style.setSummaryText(this.summary);
        }

    }

    public BigTextNotificationStyle setBigText(CharSequence charSequence) {
        // Like NotificationCompat, text longer than 5120 characters is cut.
        this.bigText = charSequence != null && charSequence.length() > 5120 ? charSequence.subSequence(0, 5120) : charSequence;
        return this;
    }
}
