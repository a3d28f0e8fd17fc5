/*
 * Reads every row of the provider's content query into a string map, using the first column as key
 * and the second as value. A null cursor or a result with no rows yields an empty immutable map,
 * and the cursor is closed on every path once obtained.
 */
package unnamed;

import android.database.Cursor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class CursorMapLoader implements Loader {
    public final ConfigurationProvider source;

    @Override
    public final Object load() {
        ConfigurationProvider provider = this.source;
        Cursor query = provider.resolver.query(provider.uri, ConfigurationProvider.COLUMNS, null, null, null);
        if (null == query) {
            return Collections.emptyMap();
        }
        try {
            int count = query.getCount();
            Map<String, String> map;
            if (count == 0) {
                map = Collections.emptyMap();
            } else {
                // Up to 256 rows use a compact ArrayMap; larger results use a HashMap sized to the
                // row count with load factor 1.0, so filling it never triggers a resize.
                if (count <= 256) {
                    map = new androidx.collection.ArrayMap<String, String>(count);
                } else {
                    map = new HashMap<String, String>(count, 1.0F);
                }

                while (query.moveToNext()) {
                    // A repeated key keeps the value from the later row.
                    map.put(query.getString(0), query.getString(1));
                }
            }

            return map;
        } finally {
            query.close();
        }
    }

    public CursorMapLoader(ConfigurationProvider provider) {
        source = provider;
    }
}
