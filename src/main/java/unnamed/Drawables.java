package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Permission checks (ContextCompat) and a shared lock. */
public class Drawables {

    public static final Object lock = new Object();

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
