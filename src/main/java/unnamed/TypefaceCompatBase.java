/*
 * Creates Typeface objects by copying font data into a temporary file and loading them from it,
 * and picks the closest font in a set for a requested style. findBestFont works on any font type,
 * reading weight and italic through a FontSpec. Two creation methods throw in this class.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.CancellationSignal;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

public class TypefaceCompatBase {
    public static <T> T findBestFont(T[] fonts, int style,
                                     FontSpec<T> spec) {
        // BOLD targets weight 700, and any other style targets 400.
        final int targetWeight = (style & Typeface.BOLD) == 0 ? 400 : 700;
        final boolean targetItalic = (style & Typeface.ITALIC) != 0;
        int bestScore = Integer.MAX_VALUE;
        T bestFont = null;
        for (T font : fonts) {
            // Weight distance counts double; an italic mismatch adds one.
            final int score = 2 * Math.abs(spec.getWeight(font) - targetWeight)
                    + (targetItalic == spec.isItalic(font) ? 0 : 1);
            // The strict comparison keeps the earliest font on ties, and an empty array returns
            // null. Example for BOLD: weight 600 upright scores 200, weight 700 italic scores 1
            // and wins.
            if (bestFont == null || bestScore > score) {
                bestFont = font;
                bestScore = score;
            }
        }
        return bestFont;
    }

    public Typeface createFromResources(Context context, Resources res,
                                        int id, String path, int style) {
        final File tmpFile = androidx.core.graphics.TypefaceCompatUtil.getTempFile(context);
        // Returns null when no temporary file is available. Past this point, the finally block
        // deletes the file on every path, including a failed copy and a RuntimeException, which
        // yields null.
        if (tmpFile == null) {
            return null;
        }
        try {
            if (!androidx.core.graphics.TypefaceCompatUtil.copyToFile(tmpFile, res, id)) {
                return null;
            }
            return Typeface.createFromFile(tmpFile.getPath());
        } catch (RuntimeException e) {
            return null;
        } finally {
            tmpFile.delete();
        }
    }

    public Typeface createFromFontInfo(final Context context,
                                       final androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry font, Resources resources,
                                       int style) {
        // Always throws in this class.
        throw null;
    }

    /**
     * ConcurrentHashMap allows reads and writes from several threads without outside locking.
     */
    public ConcurrentHashMap<Long, androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry> fontCache = new ConcurrentHashMap<>();

    public Typeface createFromFontFamilyFiles(final Context context,
                                              final CancellationSignal cancellationSignal,
                                              final androidx.core.provider.FontsContractCompat.FontInfo[] fonts, final int style) {
        // Always throws in this class.
        throw null;
    }

    public Typeface createFromInputStream(final Context context,
                                          final InputStream is) {
        // Follows the same temp-file steps as createFromResources, but copies from the stream
        // instead of a resource.
        final File file = androidx.core.graphics.TypefaceCompatUtil.getTempFile(context);
        if (file == null) {
            return null;
        }
        try {
            if (!androidx.core.graphics.TypefaceCompatUtil.copyToFile(file, is)) {
                return null;
            }
            return Typeface.createFromFile(file.getPath());
        } catch (RuntimeException e) {
            return null;
        } finally {
            file.delete();
        }
    }

    /**
     * Lets findBestFont score any font type by asking each font for its weight and italic flag.
     */
    public interface FontSpec<T> {
        int getWeight(T font);
        boolean isItalic(T font);
    }
}
