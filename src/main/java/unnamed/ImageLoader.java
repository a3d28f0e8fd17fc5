/*
 * Fetches images over HTTP on a shared three-thread pool and posts the results to the main thread.
 * with() lazily creates one process-wide instance. load() wraps a URL in an ImageRequest, whose
 * into() methods run fetch() on the executor and deliver through mainHandler. fetch() reads the
 * whole response into memory, measures the image, picks a power-of-two sample size for the
 * requested bounds and decodes it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from URLs off the main thread and hands the bitmaps to an ImageView or an
 * ImageLoadListener on the main thread.
 */
public final class ImageLoader {

    /**
     * Created on first use by with() and kept for the life of the process.
     */
    public static ImageLoader singleton;
    public final Context context;
    /**
     * Every request shares these three worker threads, so at most three downloads run at once and
     * further ones wait in the queue.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Bound to the main looper so that posted results can touch views.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
        // Only the application context is kept, so a singleton that outlives any screen holds no
        // reference to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that two threads calling it at the same time still get one instance; the
     * context of later calls is ignored.
     */
    public static synchronized ImageLoader with(Context context) {
        if (singleton == null) {
            singleton = new ImageLoader(context);
        }
        return singleton;
    }

    public static ImageLoader getInstance() {
        return with(LMP.instance);
    }

    public ImageRequest load(String url) {
        // A null url gives a request whose Uri is null.
        return new ImageRequest(this, url == null ? null : android.net.Uri.parse(url), 0);
    }

    /** Downloads and decodes the image, scaled down by powers of two to about width x height (0: full size). */
    public Bitmap fetch(String url, int width, int height) throws IOException {
        // The connection is created before the try block, so the finally step can release it
        // whether reading succeeds or fails.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // The whole body is buffered, because the bytes are decoded twice: once for size and
            // once for pixels.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            byte[] bytes = out.toByteArray();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // This pass fills only outWidth and outHeight and allocates no pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = 1;
            // Doubles the sample while halving again still covers the target. For 4000x3000 and a
            // 1000x700 target: 2000x1500 fits, so 2; 1000x750 fits, so 4; 500x375 does not, so the
            // result is 4 and a 1000x750 bitmap. A width or height of 0 skips the loop and decodes
            // at full size.
            while (width > 0 && height > 0 && opts.outWidth / (opts.inSampleSize * 2) >= width && opts.outHeight / (opts.inSampleSize * 2) >= height) {
                opts.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
            // A body that does not decode as an image becomes an IOException, so callers see one
            // failure path.
            if (bitmap == null) {
                throw new IOException("Not an image: " + url);
            }
            return bitmap;
        } finally {
            conn.disconnect();
        }
    }
}
