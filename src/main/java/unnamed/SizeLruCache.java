package unnamed;

import android.util.LruCache;

/** The LRU store of a BitmapLruCache, measuring each entry by its bitmap's byte size. */
public final class SizeLruCache extends LruCache<String, BitmapLruCache.CacheEntry> {
    public final BitmapLruCache owner;

    public SizeLruCache(BitmapLruCache owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(String key, BitmapLruCache.CacheEntry entry) {
        return entry.size;
    }
}
