/*
 * Abstract base for renderers that keep a Material progress-indicator spec as their model;
 * subclasses draw the background, each point at a tick and the labels on a Canvas, and report
 * point and series counts.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class ChartRenderer<S extends com.google.android.material.progressindicator.BaseProgressIndicatorSpec> {

    public Label drawable;
    public S model;

    public ChartRenderer(final S model) {
        this.model = model;
    }

    public abstract void drawBackground(Canvas canvas, float left);

    public abstract void drawPoint(Canvas canvas, Paint seriesPaint, float x, float y,
        int currentTick);

    public abstract void drawLabels(Canvas canvas, Paint seriesPaint);

    public abstract int getCount();

    public abstract int getSeriesCount();

}
