package unnamed;

import android.os.Bundle;

/** Receives the analytics events AnalyticsEventListener passes on. */
public interface EventLogger {
    void logEvent(String name, Bundle params);
}
