package unnamed;

import android.graphics.Bitmap;

/** A memory cache of bitmaps by key. */
public interface ImageCache {
    int maxSize();

    void put(String key, Bitmap bitmap);

    Bitmap get(String key);

    int size();
}
