/*
 * Constant that is true when the device runs API level 27 or later.
 */
package unnamed;

import android.os.Build;

public interface SdkVersionFlags {
    boolean IS_O_MR1_OR_LATER = Build.VERSION.SDK_INT >= 27;
}
