// Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API), which no registry serves: only
// a view that keeps the settings and data it is given and draws the slices as arcs.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class PieChart extends View {
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private boolean usePercentValues, drawHole, drawCenterText, rotationEnabled, highlightPerTap;
    private String description;
    private CharSequence centerText;
    private int holeColor, transparentCircleColor, transparentCircleAlpha, centerTextColor;
    private float holeRadius, transparentCircleRadius, rotationAngle, centerTextSize, frictionCoef;
    private Typeface centerTextTypeface;
    private OnChartValueSelectedListener listener;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; }
    public void setDescription(String desc) { description = desc; }
    public void setExtraOffsets(float left, float top, float right, float bottom) { setPadding((int) left, (int) top, (int) right, (int) bottom); }
    public void setDragDecelerationFrictionCoef(float coef) { frictionCoef = coef; }
    public void setCenterTextTypeface(Typeface tf) { centerTextTypeface = tf; }
    public void setDrawHoleEnabled(boolean enabled) { drawHole = enabled; }
    public void setHoleColor(int color) { holeColor = color; }
    public void setTransparentCircleColor(int color) { transparentCircleColor = color; }
    public void setTransparentCircleAlpha(int alpha) { transparentCircleAlpha = alpha; }
    public void setHoleRadius(float percent) { holeRadius = percent; }
    public void setTransparentCircleRadius(float percent) { transparentCircleRadius = percent; }
    public void setDrawCenterText(boolean enabled) { drawCenterText = enabled; }
    public void setRotationAngle(float angle) { rotationAngle = angle; }
    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }
    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTap = enabled; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { listener = l; }
    /**
     * Here animateY only redraws at once and ignores the duration and easing, while MPAndroidChart
     * animates the slices.
     */
    public void animateY(int durationMillis, Easing.EasingOption option) { invalidate(); }
    public Legend getLegend() { return legend; }
    public void setCenterText(CharSequence text) { centerText = text; }
    public void setCenterTextColor(int color) { centerTextColor = color; }
    public void setCenterTextSize(float size) { centerTextSize = size; }
    public void setData(PieData data) { this.data = data; }
    /**
     * This does nothing in the stub, while the library highlights the given slices.
     */
    public void highlightValues(Highlight[] highs) { }

    public PieData getData() { return data; }
    public CharSequence getCenterText() { return centerText; }
    public boolean isUsePercentValuesEnabled() { return usePercentValues; }

    /**
     * Only the slices, the hole and the centre text are drawn here. The library also draws labels,
     * values, the legend, the description and the transparent circle, and it handles touches,
     * which here never reach the stored listener.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        RectF box = new RectF(0, 0, size, size);
        if (data != null && data.getDataSet().getYValueSum() > 0) {
            float sum = data.getDataSet().getYValueSum(), angle = rotationAngle;
            for (int i = 0; i < data.getDataSet().getYVals().size(); i++) {
                Entry e = data.getDataSet().getYVals().get(i);
                paint.setColor(data.getDataSet().getColors().get(i));
                canvas.drawArc(box, angle, 360f * e.getVal() / sum, true, paint);
                angle += 360f * e.getVal() / sum;
            }
        }
        if (drawHole) {
            paint.setColor(holeColor);
            canvas.drawCircle(size / 2, size / 2, size / 2 * holeRadius / 100f, paint);
        }
        if (drawCenterText && centerText != null) {
            paint.setColor(centerTextColor);
            paint.setTextSize(centerTextSize);
            paint.setTypeface(centerTextTypeface);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(centerText.toString(), size / 2, size / 2, paint);
        }
    }
}
