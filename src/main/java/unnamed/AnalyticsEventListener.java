/*
 * Routes analytics connector messages to one of two loggers. It reads the event name and the
 * params bundle from the extras and drops the message when the name is null. Params whose "_o"
 * origin equals "clx" go to internalListener and all others go to externalListener; when the
 * chosen listener is null, the event is dropped.
 */
package unnamed;

import android.os.Bundle;

import java.util.Locale;

public class AnalyticsEventListener
        implements com.google.firebase.analytics.connector.AnalyticsConnector.AnalyticsConnectorListener {
    public EventLogger internalListener;
    public EventLogger externalListener;

    @Override
    public void onMessageTriggered(int id, Bundle extras) {
        AnalyticsLogger logger = AnalyticsLogger.DEFAULT;
        String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", new Object[]{Integer.valueOf(id), extras});
        logger.canLog(2);
        String name = extras.getString("name");
        if (name != null) {
            Bundle params = extras.getBundle("params");
            // A missing params bundle becomes an empty one, so the origin check and both loggers
            // never receive null.
            Bundle eventParams = params != null ? params : new Bundle();
            if ("clx".equals(eventParams.getString("_o"))) {
                if (this.internalListener != null) {
                    this.internalListener.logEvent(name, eventParams);
                }
            } else if (this.externalListener != null) {
                this.externalListener.logEvent(name, eventParams);
            }
        }
    }
}
