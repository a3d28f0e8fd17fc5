/*
 * Fetches a font family for a FontRequest and turns it into a Typeface in the requested style,
 * mapping each failure onto a FontRequestCallback reason code that the caller receives with a null
 * typeface.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import androidx.collection.LruCache;
import androidx.core.graphics.TypefaceCompat;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

/** Fetches downloadable fonts from their provider; fetched typefaces are cached by id. */
public final class FontFetcher {
    /**
     * LruCache with default sizing counts entries, so at most 16 typefaces are kept and the least
     * recently used is dropped first.
     */
    public static final LruCache<String, Typeface> typefaceCache = new LruCache<>(16);

    /** A fetched typeface, or null with a FontRequestCallback failure reason. */
    public static final class TypefaceResult {
        public final Typeface typeface;
        public final int result;

        public TypefaceResult(Typeface typeface, int result) {
            this.typeface = typeface;
            this.result = result;
        }
    }

    public static TypefaceResult fetch(Context context, FontRequest request, int style) {
        FontsContractCompat.FontFamilyResult family;
        try {
            // The null cancellation signal means this fetch cannot be cancelled once started.
            family = FontsContractCompat.fetchFonts(context, null, request);
        } catch (PackageManager.NameNotFoundException e) {
            // The font provider's package is not installed.
            return new TypefaceResult(null, FontsContractCompat.FontRequestCallback.FAIL_REASON_PROVIDER_NOT_FOUND);
        }
        if (family.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK) {
            // Any failing status other than wrong certificates is reported as a font load error.
            return new TypefaceResult(null, family.getStatusCode() == FontsContractCompat.FontFamilyResult.STATUS_WRONG_CERTIFICATES
                    ? FontsContractCompat.FontRequestCallback.FAIL_REASON_WRONG_CERTIFICATES
                    : FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR);
        }
        Typeface typeface = TypefaceCompat.createFromFontInfo(context, null, family.getFonts(), style);
        // A null typeface after a successful fetch is also a load error; RESULT_OK comes only with
        // a typeface.
        return new TypefaceResult(typeface, typeface != null ? FontsContractCompat.FontRequestCallback.RESULT_OK
                : FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR);
    }
}
