/*
 * Forwards a permission check to ContextCompat, which returns PackageManager.PERMISSION_GRANTED or
 * PERMISSION_DENIED.
 */
package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Permission checks (ContextCompat). */
public class Drawables {

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
