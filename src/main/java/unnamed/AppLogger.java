/*
 * Lazily created singleton that writes to logcat under the tag "AppLogger". Errors and exceptions
 * go at error level and messages at info level; exception just calls logException.
 */
package unnamed;

import android.util.Log;

/** The app's error log (logcat). */
public final class AppLogger {
    public static final String TAG = "AppLogger";
    public static AppLogger instance;

    public static void init() {
        if (instance == null) instance = new AppLogger();
    }

    public static AppLogger getInstance() {
        init();
        return instance;
    }

    public void error(String message) {
        Log.e(TAG, message);
    }

    public void logMessage(String message) {
        Log.i(TAG, message);
    }

    public void logException(Throwable e) {
        Log.e(TAG, "exception", e);
    }

    public void exception(Throwable e) {
        logException(e);
    }
}
