package unnamed;

import android.util.Log;

/** Logger of the analytics listener: canLog(level) tells whether messages of that level are logged. */
public class AnalyticsLogger {
    public static final AnalyticsLogger DEFAULT = new AnalyticsLogger("FirebaseCrashlytics");
    public final String tag;

    public AnalyticsLogger(String tag) {
        this.tag = tag;
    }

    public boolean canLog(int level) {
        return Log.isLoggable(tag, level);
    }
}
