/*
 * Looks up shared instances by string key in a static map, returning the cached entry when one
 * exists.
 */
package unnamed;

import android.content.Context;
import android.os.StrictMode;

import java.util.Map;
import java.util.Objects;

/**
 * A registry of shared instances kept in a static map.
 */
public final class InstanceRegistry implements FlagSource {

    public static final Map<String, InstanceRegistry> instances = new androidx.collection.ArrayMap<>();

    public static InstanceRegistry getInstance(Context context, String str) {
        if (DebugMode.isEnabled()) {
            throw null;
        }

        // Lookups lock the class, which is the same lock clearAll takes as a static synchronized
        // method, so these two never use the map at the same time.
        synchronized (InstanceRegistry.class) {
            InstanceRegistry instanceRegistry = instances.get(str);
            if (instanceRegistry != null) {
                return instanceRegistry;
            }

            // Disk reads are allowed on this thread inside the block. The finally restores the
            // previous policy whether the block ends normally or by exception.
            StrictMode.ThreadPolicy threadPolicy = StrictMode.allowThreadDiskReads();
            try {
                throw null;
            } finally {
                StrictMode.setThreadPolicy(threadPolicy);
            }
        }
    }

    public static synchronized void clearAll() {
        for (InstanceRegistry instanceRegistry : instances.values()) {
            Objects.requireNonNull(instanceRegistry);
            throw null;
        }
        instances.clear();
    }

    @Override
    public final Object getFlag(String str) {
        throw null;
    }
}
