package unnamed;

import android.graphics.drawable.Drawable;

/** The progress drawable a ChartRenderer draws into: its show/hide state and its current alpha. */
public abstract class Label extends Drawable {
    public int totalAlpha = 255;

    public abstract boolean isShowing();

    public abstract boolean isHiding();
}
