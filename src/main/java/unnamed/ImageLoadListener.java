package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Receives a bitmap loaded at about width x height and writes it as PNG to path (none when path is null).
 */
public class ImageLoadListener {

    public final Context context;
    public final int width;
    public final int height;
    public final String path;

    public ImageLoadListener(Context context, int width, int height, String path) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.path = path;
    }

    public void onResourceReady(Bitmap bitmap) {
        if (path == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
