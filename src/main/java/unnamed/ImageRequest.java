package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import java.io.IOException;

/**
 * One image to load: its URL, the resources shown while loading and on failure, and the target.
 * Nothing is cached, so every load reads the network.
 */
public final class ImageRequest {

    public final ImageLoader loader;
    public final Uri uri;
    public int placeholderResId;
    public int errorResId;

    public ImageRequest(ImageLoader loader, Uri uri, int resourceId) {
        this.loader = loader;
        this.uri = uri;
    }

    public ImageRequest memoryPolicy(MemoryCachePolicy policy) {
        return this;
    }

    public ImageRequest networkPolicy(NetworkCachePolicy policy) {
        return this;
    }

    public ImageRequest asBitmap() {
        return this;
    }

    /** Shows the placeholder, then the image, or the error drawable if it cannot be loaded; then runs callback if given. */
    public void into(final ImageView view, final Runnable callback) {
        if (placeholderResId != 0) {
            view.setImageResource(placeholderResId);
        }
        loader.executor.execute(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = loader.fetch(String.valueOf(uri), 0, 0);
            } catch (IOException e) {
                e.printStackTrace();
            }
            final Bitmap result = bitmap;
            loader.mainHandler.post(() -> {
                if (result != null) {
                    view.setImageBitmap(result);
                } else if (errorResId != 0) {
                    view.setImageResource(errorResId);
                }
                if (callback != null) {
                    callback.run();
                }
            });
        });
    }

    public void into(final ImageLoadListener target) {
        loader.executor.execute(() -> {
            try {
                final Bitmap bitmap = loader.fetch(String.valueOf(uri), target.width, target.height);
                loader.mainHandler.post(() -> target.onResourceReady(bitmap));
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }
}
