/*
 * Reads a string setting by key, serving it from the static caches in FlagPatterns when present
 * and otherwise querying FlagPatterns.contentUri through the ContentResolver. Cache creation and
 * invalidation run under the FlagPatterns class lock. The query runs outside the lock, and its
 * result goes back through cacheValue together with the version object captured under the lock.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;

public final class CachedSettingLoader implements Loader {
    public final PhenotypeStore store;
    public final String key;

    public CachedSettingLoader(PhenotypeStore store, String str) {
        this.store = store;
        this.key = str;
    }

    @Override
    public final Object load() {
        PhenotypeStore store = this.store;
        String str = this.key;
        ContentResolver contentResolver = store.context.getContentResolver();
        Uri uri = FlagPatterns.contentUri;
        String str2 = null;
        Object obj;
        synchronized (FlagPatterns.class) {
            // The first load creates the cache, clears any pending invalidation and registers an
            // observer on the URI and its descendants.
            if (FlagPatterns.stringCache == null) {
                FlagPatterns.invalidated.set(false);
                FlagPatterns.stringCache = new HashMap<>();
                FlagPatterns.cacheVersion = new Object();
                contentResolver.registerContentObserver(FlagPatterns.contentUri, true, new SettingsObserver());
            } else if (FlagPatterns.invalidated.getAndSet(false)) {
                FlagPatterns.stringCache.clear();
                FlagPatterns.firstTypedCache.clear();
                FlagPatterns.secondTypedCache.clear();
                FlagPatterns.thirdTypedCache.clear();
                FlagPatterns.fourthTypedCache.clear();
                FlagPatterns.cacheVersion = new Object();
            }
            obj = FlagPatterns.cacheVersion;
            // A key cached as null still counts as present, so a setting already found missing
            // returns null without another query.
            if (FlagPatterns.stringCache.containsKey(str)) {
                String str3 = FlagPatterns.stringCache.get(str);
                if (str3 != null) {
                    str2 = str3;
                }
                return str2;
            }
            int i = 0;
            while (i < FlagPatterns.keyArray.length) {
                i++;
            }
        }
        Cursor query = contentResolver.query(FlagPatterns.contentUri, null, null, new String[]{str}, null);
        if (query != null) {
            try {
                // An empty cursor caches null for the key, while a null cursor caches nothing and
                // returns null.
                if (!query.moveToFirst()) {
                    FlagPatterns.cacheValue(obj, str, null);
                } else {
                    String string = query.getString(1);
                    if (string != null && string.equals(null)) {
                        string = null;
                    }
                    FlagPatterns.cacheValue(obj, str, string);
                    if (string != null) {
                        str2 = string;
                    }
                    return str2;
                }
            } finally {
                query.close();
            }
        }
        return str2;
    }
}
