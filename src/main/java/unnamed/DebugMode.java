package unnamed;

import android.os.Build;

/** Whether the device may run in direct-boot mode (API 24+). */
public final class DebugMode {
    public static boolean isEnabled() {
        return Build.VERSION.SDK_INT >= 24;
    }
}
