// Stand-in for com.wang.avi.Indicator (AVLoadingIndicatorView's indicator base, not served by any registry):
// a Drawable that draws with one Paint and runs the animators its subclass creates.
package com.wang.avi;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Draws through one white, anti-aliased fill Paint passed to the subclass's draw(Canvas, Paint).
 * start() builds the animators once via onCreateAnimators, attaches any listener registered for
 * each with addUpdateListener, and starts them. stop() removes all their listeners and ends them.
 */
public abstract class Indicator extends Drawable implements Animatable {
    private final HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> mUpdateListeners = new HashMap<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayList<ValueAnimator> mAnimators;
    private Rect drawBounds = new Rect();

    public Indicator() {
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract ArrayList<ValueAnimator> onCreateAnimators();

    @Override
    public void draw(Canvas canvas) {
        draw(canvas, mPaint);
    }

    public void addUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {
        mUpdateListeners.put(animator, listener);
    }

    public Rect getDrawBounds() {
        return drawBounds;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        drawBounds = new Rect(bounds);
    }

    @Override
    public void start() {
        if (mAnimators == null) mAnimators = onCreateAnimators();
        for (ValueAnimator animator : mAnimators) {
            ValueAnimator.AnimatorUpdateListener listener = mUpdateListeners.get(animator);
            if (listener != null) animator.addUpdateListener(listener);
            animator.start();
        }
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (mAnimators == null) return;
        for (ValueAnimator animator : mAnimators) {
            animator.removeAllUpdateListeners();
            animator.end();
        }
    }

    @Override
    public boolean isRunning() {
        return mAnimators != null && !mAnimators.isEmpty() && mAnimators.get(0).isStarted();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
