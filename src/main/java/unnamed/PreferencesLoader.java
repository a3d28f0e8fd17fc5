/*
 * Opens the private SharedPreferences file named google_sdk_flags through the stored context each
 * time load is called; Android keeps one instance per file name.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Loads the flag preferences file. */
public final class PreferencesLoader implements Loader<SharedPreferences> {
    public final Context context;

    public PreferencesLoader(Context context) {
        this.context = context;
    }

    @Override
    public SharedPreferences load() {
        return context.getSharedPreferences("google_sdk_flags", Context.MODE_PRIVATE);
    }
}
