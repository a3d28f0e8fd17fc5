/*
 * A Callable that reads one string from the given SharedPreferences when called, returning
 * defaultValue if the key is absent. Like any getString call, it throws ClassCastException if the
 * key holds a non-string value.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.concurrent.Callable;

public final class PreferenceStringCallable implements Callable {
    public final SharedPreferences preferences;

    public final String key;

    public final String defaultValue;

    public PreferenceStringCallable(SharedPreferences sharedPreferences, String key, String defaultValue) {
        this.preferences = sharedPreferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    public final Object call() {
        return this.preferences.getString(this.key, this.defaultValue);
    }
}
