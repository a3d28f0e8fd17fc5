/*
 * Decides whether a dotted key names a config entry. isConfigKey accepts a key that starts with
 * "config." or holds ".config." anywhere in it, while isConfigPrefix accepts only the leading
 * form. A null key throws NullPointerException in both.
 */
package unnamed;

import android.content.Context;

public final class ProcessUtils {

    private static final String SEPERATOR = ".";
    private static final String PREFIX = "config";

    static {

        int uid = android.os.Process.myUid();
        int pid = android.os.Process.myPid();

        String logMessage = new StringBuilder(39)
                .append("UID: [")
                .append(uid)
                .append("]  PID: [")
                .append(pid)
                .append("] ")
                .toString();

        String class_name = "SplitInstallInfoProvider";

        if (class_name.length() != 0) {
            logMessage.concat(class_name);
        } else {
            new String(logMessage);
        }
    }

    /**
     * For example "config.a" and "x.config.a" both match, but "myconfig.a" and "x.config" do not,
     * because a dot must follow the word.
     */
    public static boolean isConfigKey(String keyString) {
        return keyString.startsWith(PREFIX + SEPERATOR) || keyString.contains(SEPERATOR + PREFIX + SEPERATOR);
    }

    public ProcessUtils(Context context) {
        context.getPackageName();
    }

    public static boolean isConfigPrefix(String key) {
        return key.startsWith(PREFIX + SEPERATOR);
    }
}
