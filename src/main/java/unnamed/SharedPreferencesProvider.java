/*
 * Builds a single shared SharedPreferences through FlagLookup.lookup with a PreferencesLoader for
 * the given context, then returns that same instance on later calls.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesProvider {
    public static SharedPreferences instance;

    // Created once, guarded by the SharedPreferences class lock.
    public static SharedPreferences getSharedPreferences(final Context context) throws Exception {
        synchronized (SharedPreferences.class) {
            if (instance == null)
                instance = FlagLookup.lookup(new PreferencesLoader(context));
            return instance;
        }
    }
}
