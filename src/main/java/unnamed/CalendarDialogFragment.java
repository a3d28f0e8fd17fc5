/*
 * Reads boolean attributes from the theme's material calendar style, which is resolved through
 * materialCalendarStyle and must exist in the theme. isWindowFullscreen uses this to read
 * windowFullscreen.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Reads boolean attributes from the material calendar style of the theme.
 */
public final class CalendarDialogFragment<S> extends androidx.fragment.app.DialogFragment {

    public static boolean isWindowFullscreen (
                    Context context) {
        return getThemeBoolean(context, android.R.attr.windowFullscreen);
    }

    public static boolean getThemeBoolean (
                    Context context,
                    int defaultStyle) {
        TypedArray a = context.obtainStyledAttributes(
                com.google.android.material.resources.MaterialAttributes
                .resolveOrThrow(context,
                        com.drametro.mobile.mobius_enterprise.chromium.R.attr.materialCalendarStyle,
                        com.google.android.material.datepicker.MaterialCalendar.class.getCanonicalName()),
                new int[]{defaultStyle});
        // Index 0 is the only requested attribute, and it reads false when the style does not set
        // it. The TypedArray is recycled before returning.
        boolean result = a.getBoolean(0, false);
        a.recycle();

        return result;
    }

}
