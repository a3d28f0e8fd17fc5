/*
 * Keeps bitmaps in an LRU cache keyed by string, with a limit of one seventh of the app's memory
 * class in megabytes, converted to bytes. The large-heap memory class is used when the application
 * flags request a large heap. put stores each bitmap with its allocation byte count in a
 * CacheEntry, and get unwraps the entry again.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * An LRU cache for bitmaps, sized to a seventh of the memory class available to the application.
 */
public final class BitmapLruCache implements ImageCache {

    private static final int CACHE_SIZE_PORTION = 7;

    private static final int MEGA = 1024 * 1024;

    public final LruCache<String, CacheEntry> cache;

    /**
     * @param context The context to use.
     *
     * @throws NullPointerException if the context is null.
     */
    public BitmapLruCache (Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // 0x100000 is ApplicationInfo.FLAG_LARGE_HEAP
        int memoryClass = (context.getApplicationInfo().flags & 0x100000) != 0
                ? activityManager.getLargeMemoryClass() : activityManager.getMemoryClass();

        // The product is computed as a long so a large memory class cannot overflow int before the
        // division. For example, a memory class of 256 gives 268435456 / 7 = 38347922.
        int cacheSize = (int) (((long) memoryClass * MEGA) / CACHE_SIZE_PORTION);

        this.cache = new SizeLruCache(this, cacheSize);
    }

    @Override
    public int maxSize () {
        return cache.maxSize();
    }

    @Override
    public void put (String key, Bitmap bitmap) {
        if ((key == null) || (bitmap == null)) {
            throw new NullPointerException("key == null || bitmap == null");
        }

        final int size = androidx.core.graphics.BitmapCompat.getAllocationByteCount(bitmap);

        // A bitmap larger than the whole limit is not cached. Any older entry under the same key
        // is removed, so get returns null rather than a stale bitmap.
        if (size > cache.maxSize()) {
            cache.remove(key);
        }
        else {
            cache.put(key, new CacheEntry(bitmap, size));
        }
    }

    @Override
    public Bitmap get (String key) {
        final CacheEntry cacheEntry = this.cache.get(key);
        return (cacheEntry != null) ? cacheEntry.bitmap : null;
    }

    @Override
    public int size () {
        return cache.size();
    }

    public static final class CacheEntry {

        public final int size;
        public final Bitmap bitmap;

        public CacheEntry (Bitmap bitmap, int size) {
            super();

            this.bitmap = bitmap;
            this.size = size;
        }

    }

}
