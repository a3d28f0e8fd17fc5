/*
 * A single store for the whole process that reads string settings by key. getInstance creates it
 * from the first context it is given, and getString passes the lookup to FlagLookup through a
 * CachedSettingLoader.
 */
package unnamed;

import android.content.Context;

/** Reads settings strings of the Gservices provider (through CachedSettingLoader). */
public final class PhenotypeStore {
    public static PhenotypeStore instance;
    public final Context context;

    public PhenotypeStore(Context context) {
        this.context = context;
    }

    public static synchronized PhenotypeStore getInstance(Context context) {
        if (instance == null) {
            // Later calls ignore their context argument, so the first caller's context is the one
            // kept.
            instance = new PhenotypeStore(context);
        }
        return instance;
    }

    public String getString(String key) {
        if (context == null) {
            return null;
        }
        try {
            return (String) FlagLookup.lookup(new CachedSettingLoader(this, key));
        } catch (SecurityException | IllegalStateException e) {
            return null;
        }
    }
}
