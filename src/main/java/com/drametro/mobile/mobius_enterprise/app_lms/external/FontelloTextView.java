/*
 * Text view that draws its text in the Fontello font from the app's assets, with every instance
 * sharing one static typeface.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.external;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class FontelloTextView extends AppCompatTextView {

    public static Typeface tf;

    public FontelloTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In edit mode, which is the layout preview, the font is not loaded and the default
        // typeface stays.
        if (!isInEditMode()) loadTypeface();
    }

    public FontelloTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) loadTypeface();
    }

    public final void loadTypeface() {
        // cache typeface so it doesn't have to import every time
        if (tf == null) tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Fontello.ttf");
        setTypeface(tf);
    }
}
