/*
 * logException logs at error level the given builder with the exception's message appended,
 * together with the stack trace, and changes the builder in place.
 */
package unnamed;

import android.util.Log;

/**
 * Builds and logs error messages.
 */
public class StringHelper {

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static void logException(Throwable e, StringBuilder message, String tag) {
        Log.e(tag, message.append(e.getMessage()).toString(), e);
    }
}
