package unnamed;

import android.net.Uri;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

/** The Gservices settings provider and the process-wide cache CachedSettingLoader fills. */
public final class FlagPatterns {
    public static final Uri contentUri = Uri.parse("content://com.google.android.gsf.gservices");
    public static final Pattern pattern = Pattern.compile("^(1|true|t|on|yes|y)$", Pattern.CASE_INSENSITIVE);
    public static final AtomicBoolean invalidated = new AtomicBoolean();
    public static HashMap<String, String> stringCache;
    public static final HashMap<String, Boolean> firstTypedCache = new HashMap<>();
    public static final HashMap<String, Integer> secondTypedCache = new HashMap<>();
    public static final HashMap<String, Long> thirdTypedCache = new HashMap<>();
    public static final HashMap<String, Float> fourthTypedCache = new HashMap<>();
    public static Object cacheVersion;
    public static String[] keyArray = new String[0];

    /** Caches the value read for key, unless the cache was reset since version was taken. */
    public static void cacheValue(Object version, String key, String value) {
        synchronized (FlagPatterns.class) {
            if (version == cacheVersion) {
                stringCache.put(key, value);
            }
        }
    }
}
