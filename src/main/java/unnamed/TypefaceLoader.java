/*
 * Callable that fetches a font for a FontRequest and style, caches a successful Typeface under the
 * given id and returns the whole fetch result.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.util.concurrent.Callable;

public class TypefaceLoader implements Callable {
    public final Context context;
    public final String id;
    public final androidx.core.provider.FontRequest request;
    public final int style;

    public TypefaceLoader(Context context, androidx.core.provider.FontRequest fontRequest, int style, String id) {
        this.context = context;
        this.request = fontRequest;
        this.style = style;
        this.id = id;
    }

    @Override
    public Object call() {
        FontFetcher.TypefaceResult result = FontFetcher.fetch(this.context, this.request, this.style);
        Typeface typeface = result.typeface;
        // Only successful fetches are cached, while failed results are still returned so the
        // caller can inspect them.
        if (typeface != null) {
            FontFetcher.typefaceCache.put(this.id, typeface);
        }
        return result;
    }
}
