package unnamed;

import android.os.Binder;

/** Runs a Loader; a SecurityException is retried once with the caller's identity cleared. */
public final class FlagLookup {
    public static <T> T lookup(Loader<T> loader) {
        try {
            return loader.load();
        } catch (SecurityException e) {
            long token = Binder.clearCallingIdentity();
            try {
                return loader.load();
            } finally {
                Binder.restoreCallingIdentity(token);
            }
        }
    }
}
