package unnamed;

import android.content.Context;

import java.io.File;

/**
 * The per-user storage folder and cache folder that the content services keep with the session,
 * named by the Builder (null when the Builder names none).
 */
public class ImageLoader2 {
    public final File storage;
    public final File cache;

    public ImageLoader2(Builder builder, Object unused) {
        storage = builder.name == null ? null : new File(builder.context.getFilesDir(), builder.name);
        cache = builder.cacheName == null ? null : new File(builder.context.getCacheDir(), builder.cacheName);
    }

    public static class Builder {
        public final Context context;
        public String name;
        public String cacheName;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
