/*
 * Scrolls a ListView while a finger rests near one of its edges. For each down or move event,
 * onTouch turns the touch position into per-axis velocities in pixels per millisecond. If the list
 * can still move that way, onTouch starts ScrollRunnable, which re-posts itself every animation
 * frame. ScrollState is shared: the runnable stamps the start, updateAnimation stamps the stop,
 * and computeFraction turns both into a speed ramp. Instances must be ListScroller objects, since
 * canScrollInDirection and the runnable cast this to that type.
 */
package unnamed;

import android.content.res.Resources;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ListView;

import java.util.Objects;

public abstract class AutoScroller implements View.OnTouchListener
{
    public static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    /**
     * Selects the curve in computeEdgeValue: 0 and 1 ramp inside the edge zone, 2 grows only
     * outside the view, and any other value gives no scrolling.
     */
    public int edgeType;
    public float[] acceleration;
    public int maxDelay;
    public float[] maxScrollDistance;
    public float[] maxVelocity;
    public float[] minVelocity;
    /**
     * Set when a scroll is requested and cleared by the runnable's first run; while it is still
     * set, updateAnimation cancels the scroll instead of ramping down.
     */
    public boolean needsAnimationStart;
    public float[] edgeRatio;
    public boolean animating;
    public boolean sendCancelEvent;
    public Runnable scrollRunnable;
    public boolean scrollStarted;
    public final View targetView;
    public final Interpolator interpolator;
    public final ScrollState scrollState;
    public boolean enabled;

    public AutoScroller(final View targetView) {
        this.scrollState = new ScrollState();
        this.interpolator = new AccelerateInterpolator();
        this.edgeRatio = new float[] { 0.0f, 0.0f };
        this.maxScrollDistance = new float[] { Float.MAX_VALUE, Float.MAX_VALUE };
        this.acceleration = new float[] { 0.0f, 0.0f };
        this.minVelocity = new float[] { 0.0f, 0.0f };
        this.maxVelocity = new float[] { Float.MAX_VALUE, Float.MAX_VALUE };
        this.targetView = targetView;
        final float density = Resources.getSystem().getDisplayMetrics().density;
        final float[] maxVelocity = this.maxVelocity;
        // Velocities are in pixels per millisecond: 1575 dp per second scaled by density, rounded,
        // then divided by 1000. At density 2, (int)(3150.5) is 3150, so the maximum is 3.15 and
        // the minimum below is 630 / 1000 = 0.63.
        this.maxVelocity[1] = (maxVelocity[0] = (int)(1575.0f * density + 0.5f) / 1000.0f);
        final float[] minVelocity = this.minVelocity;
        this.minVelocity[1] = (minVelocity[0] = (int)(density * 315.0f + 0.5f) / 1000.0f);
        this.edgeType = 1;
        final float[] maxScrollDistance = this.maxScrollDistance;
        maxScrollDistance[0] = Float.MAX_VALUE;
        maxScrollDistance[1] = Float.MAX_VALUE;
        final float[] edgeRatio = this.edgeRatio;
        edgeRatio[0] = 0.2f;
        edgeRatio[1] = 0.2f;
        final float[] acceleration = this.acceleration;
        acceleration[0] = 0.001f;
        acceleration[1] = 0.001f;
        this.maxDelay = AutoScroller.TAP_TIMEOUT;
        this.scrollState.rampUpDuration = 500;
        this.scrollState.rampDownDuration = 500;
    }

    /**
     * Returns the signed velocity for one axis: positive in the right or bottom zone, negative in
     * the left or top zone, 0 elsewhere. Take axis 1 with edgeType 1, height 1000, y 950 and
     * target height 1000. The zone is 200, the top gives 0 and the bottom gives 1 - 50/200 = 0.75.
     * The interpolator squares that to 0.5625, and times 0.001 × 1000 it stays 0.5625, which a
     * minimum of 0.63 at density 2 raises to 0.63.
     */
    public final float computeScrollDelta(final int axis, final float relativePosition, final float relativeSize, final float accumulatedValue) {
        final float computeNormalizedBounds = computeNormalizedBounds(this.edgeRatio[axis] * relativeSize, 0.0f, this.maxScrollDistance[axis]);
        final float computeEdgeSaturationValue = computeEdgeValue(relativePosition, computeNormalizedBounds);
        // Subtracting the near-edge strength means a view smaller than both zones, where both
        // edges fire, scrolls toward whichever edge is closer.
        final float diff = computeEdgeValue(relativeSize - relativePosition, computeNormalizedBounds) - computeEdgeSaturationValue;
        float computeNormalizedfloat;
        if (diff < 0.0f) {
            computeNormalizedfloat = computeNormalizedBounds(-this.interpolator.getInterpolation(-diff), -1.0f, 1.0f);
        }
        else if (diff > 0.0f) {
            computeNormalizedfloat = computeNormalizedBounds(this.interpolator.getInterpolation(diff), -1.0f, 1.0f);
        }
        else {
            computeNormalizedfloat = 0.0f;
        }
        // Outside both zones this returns 0, so minVelocity only applies once the touch is inside
        // a zone.
        if (computeNormalizedfloat == 0.0f) {
            return 0.0f;
        }
        final float axisAcceleration = this.acceleration[axis];
        final float minVelocity = this.minVelocity[axis];
        final float maxVelocity = this.maxVelocity[axis];
        final float scaledAcceleration = axisAcceleration * accumulatedValue;
        if (computeNormalizedfloat > 0.0f) {
            return computeNormalizedBounds(scaledAcceleration * computeNormalizedfloat, minVelocity, maxVelocity);
        }
        return -computeNormalizedBounds(scaledAcceleration * -computeNormalizedfloat, minVelocity, maxVelocity);
    }

    /**
     * Returns an edge strength for a distance measured inward from one edge, with size as the zone
     * width; a zero width returns 0 before any division. Case 1 has no statements and falls
     * through to case 0, so both use 1 - value/size inside the zone, e.g. 50 inside a 200 zone
     * gives 0.75.
     */
    public final float computeEdgeValue(final float value, float size) {
        if (size == 0.0f) {
            return 0.0f;
        }
        switch (this.edgeType) {
            default: {
                return 0.0f;
            }
            case 1:
            {}
            case 0: {
                if (value < size) {
                    if (value >= 0.0f) {
                        return 1.0f - value / size;
                    }
                    // Beyond the edge, outside the view, full strength is kept only while already
                    // animating with edgeType 1, so dragging past the edge keeps a scroll going
                    // but cannot start one.
                    if (!this.animating || this.edgeType != 1) {
                        return 0.0f;
                    }
                    return 1.0f;
                }
                return 0.0f;
            }
            case 2: {
                // edgeType 2 ignores the zone interior and grows with the distance outside the
                // view: -50 with size 200 gives 0.25, and values past one zone width exceed 1
                // until computeScrollDelta clamps them.
                if (value < 0.0f) {
                    return value / -size;
                }
                return 0.0f;
            }
        }
    }

    public static float computeNormalizedBounds(final float value, final float lowerBound, final float upperBound) {
        return (value > upperBound) ? upperBound : ((value < lowerBound) ? lowerBound : value);
    }

    /**
     * Starts the ramp-down when the finger lifts or the gesture is cancelled. If the runnable has
     * not run yet, clearing animating makes its first run return at once, so a quick tap near an
     * edge produces no scroll.
     */
    public final void updateAnimation() {
        if (this.needsAnimationStart) {
            this.animating = false;
            return;
        }
        final ScrollState scrollState = this.scrollState;
        Objects.requireNonNull(scrollState);
        final long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
        final int elapsed = (int)(currentAnimationTimeMillis - scrollState.startTime);
        final int rampDownDuration = scrollState.rampDownDuration;
        int duration;
        // The ramp-down lasts as long as the ramp-up ran, capped at rampDownDuration: lifting 250
        // ms after the start gives a 250 ms ramp-down.
        if (elapsed > rampDownDuration) {
            duration = rampDownDuration;
        }
        else if (elapsed < 0) {
            duration = 0;
        }
        else {
            duration = elapsed;
        }
        scrollState.duration = duration;
        // computeFraction runs before stopTime is set, so it still takes the ramp-up branch and
        // alpha records the level reached, 0.25 at 250 ms of a 500 ms ramp-up.
        scrollState.alpha = scrollState.computeFraction(currentAnimationTimeMillis);
        scrollState.stopTime = currentAnimationTimeMillis;
    }

    /**
     * Reports whether the list can move in the direction of the vertical velocity; horizontal
     * velocity never makes this true. A zero velocity gives 0/0, which is NaN, and casting NaN to
     * int gives 0, so there is no direction and the result is false.
     */
    public boolean canScrollInDirection() {
        final ScrollState scrollState = this.scrollState;
        final int verticalDirection = (int)(scrollState.velocityY / Math.abs(scrollState.velocityY));
        final int horizontalDirection = (int)(scrollState.velocityX / Math.abs(scrollState.velocityX));
        if (verticalDirection != 0) {
            final ListView listView = ((ListScroller)this).listView;
            final int count = listView.getCount();
            boolean canScroll;
            if (count == 0) {
                canScroll = false;
            }
            else {
                final int childCount = listView.getChildCount();
                final int firstVisiblePosition = listView.getFirstVisiblePosition();
                // Downward needs items past the last visible child, or a last child whose bottom
                // lies below the list's height. Upward needs items above the first visible one, or
                // a first child partly above the top.
                if (verticalDirection > 0) {
                    canScroll = firstVisiblePosition + childCount < count
                            || listView.getChildAt(childCount - 1).getBottom() > listView.getHeight();
                }
                else {
                    canScroll = verticalDirection < 0
                            && (firstVisiblePosition > 0 || listView.getChildAt(0).getTop() < 0);
                }
            }
            if (canScroll) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always returns false, so the view still gets every event. Masked actions 0, 1, 2 and 3 are
     * ACTION_DOWN, UP, MOVE and CANCEL. Up and cancel start the ramp-down, other actions are
     * ignored, and down resets the gesture flags before the same velocity update as move.
     */
    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        if (!this.enabled) {
            return false;
        }
        final int actionMasked = motionEvent.getActionMasked();
        if (actionMasked != 0) {
            if (actionMasked == 1) {
                this.updateAnimation();
                return false;
            }
            if (actionMasked != 2) {
                if (actionMasked != 3) {
                    return false;
                }
                this.updateAnimation();
                return false;
            }
        }
        else {
            this.sendCancelEvent = true;
            this.scrollStarted = false;
        }
        final float velocityX = this.computeScrollDelta(0, motionEvent.getX(), view.getWidth(), this.targetView.getWidth());
        final float velocityY = this.computeScrollDelta(1, motionEvent.getY(), view.getHeight(), this.targetView.getHeight());
        final ScrollState scrollState = this.scrollState;
        scrollState.velocityX = velocityX;
        scrollState.velocityY = velocityY;
        // Velocities are stored on every down and move even while animating, so a running scroll
        // follows the finger without restarting.
        if (!this.animating && this.canScrollInDirection()) {
            if (this.scrollRunnable == null) {
                this.scrollRunnable = new ScrollRunnable();
            }
            this.animating = true;
            this.needsAnimationStart = true;
            // The first start in a gesture waits maxDelay, and an up within that time cancels it
            // through updateAnimation. With maxDelay 0, or on a restart later in the same gesture,
            // the first step runs at once.
            if (!this.scrollStarted && this.maxDelay > 0) {
                final View targetView = this.targetView;
                final Runnable scrollRunnable = this.scrollRunnable;
                targetView.postOnAnimationDelayed(scrollRunnable, this.maxDelay);
            }
            else {
                this.scrollRunnable.run();
            }
            this.scrollStarted = true;
        }
        return false;
    }

    public static class ScrollState
    {
        public float alpha;
        public int duration;
        public long lastTime;
        public int deltaX;
        public int deltaY;
        public int rampDownDuration;
        public int rampUpDuration;
        public long startTime;
        public long stopTime;
        public float velocityX;
        public float velocityY;

        public ScrollState() {
            this.startTime = Long.MIN_VALUE;
            this.stopTime = -1L;
            this.lastTime = 0L;
            this.deltaX = 0;
            this.deltaY = 0;
        }

        /**
         * Returns the ramp position f, which the runnable turns into a speed factor of 4f(1 - f)
         * that peaks at f = 0.5. Ramp-up climbs to 0.5 over rampUpDuration, and after a stop f
         * moves from 1 - alpha to 1 over duration. With alpha 0.25 it restarts at 0.75, whose
         * factor of 0.75 equals that of 0.25, so speed stays continuous and then falls to 0.
         */
        public final float computeFraction(final long time) {
            final long startTime = this.startTime;
            if (time < startTime) {
                return 0.0f;
            }
            final long stopTime = this.stopTime;
            if (stopTime >= 0L && time >= stopTime) {
                final float alpha = this.alpha;
                return computeNormalizedBounds((float)(time - stopTime) / this.duration, 0.0f, 1.0f) * alpha + (1.0f - alpha);
            }
            return 0.5f * computeNormalizedBounds((float)(time - startTime) / this.rampUpDuration, 0.0f, 1.0f);
        }
    }

    public class ScrollRunnable implements Runnable
    {
        @Override
        public void run() {
            if (!animating)
                return;
            // The first run stamps the start time; alpha 0.5 and stopTime -1 describe a full
            // ramp-up with no stop yet.
            if (needsAnimationStart) {
                needsAnimationStart = false;
                ScrollState state = AutoScroller.this.scrollState;
                Objects.requireNonNull(state);
                long startTime = AnimationUtils.currentAnimationTimeMillis();
                state.startTime = startTime;
                state.stopTime = -1L;
                state.lastTime = startTime;
                state.alpha = 0.5F;
                state.deltaX = 0;
                state.deltaY = 0;
            }
            ScrollState scrollState = AutoScroller.this.scrollState;
            long stopTime = scrollState.stopTime;
            boolean finished = false;
            if (stopTime > 0L) {
                long endTime = stopTime + scrollState.duration;
                if (AnimationUtils.currentAnimationTimeMillis() > endTime)
                    finished = true;
            }
            if (!finished && AutoScroller.this.canScrollInDirection()) {
                // Sent once per gesture before the first step: a synthesized ACTION_CANCEL tells
                // the target view to abandon the touch sequence it is tracking, and the event is
                // recycled afterwards.
                if (AutoScroller.this.sendCancelEvent) {
                    AutoScroller.this.sendCancelEvent = false;
                    Objects.requireNonNull(AutoScroller.this);
                    long eventTime = SystemClock.uptimeMillis();
                    MotionEvent motionEvent = MotionEvent.obtain(eventTime, eventTime, 3, 0.0F, 0.0F, 0);
                    AutoScroller.this.targetView.onTouchEvent(motionEvent);
                    motionEvent.recycle();
                }
                if (scrollState.lastTime == 0L)
                    throw new RuntimeException("Cannot compute scroll delta before calling start()");
                long now = AnimationUtils.currentAnimationTimeMillis();
                float fraction = scrollState.computeFraction(now);
                long elapsed = now - scrollState.lastTime;
                scrollState.lastTime = now;
                // Step in pixels is elapsed ms × speed factor × velocity in px/ms. A 16 ms frame
                // at f = 0.5 with velocity 0.63 gives 16 × 1 × 0.63 = 10.08, truncated to 10;
                // small products truncate to 0.
                float scrollFactor = (float)elapsed * (fraction * 4.0F + -4.0F * fraction * fraction);
                scrollState.deltaX = (int)(scrollFactor * scrollState.velocityX);
                scrollState.deltaY = (int)(scrollFactor * scrollState.velocityY);
                ((ListScroller) AutoScroller.this).listView.scrollListBy(scrollState.deltaY);
                View view = AutoScroller.this.targetView;
                view.postOnAnimation(this);
                return;
            }
            // Once the ramp-down has ended or the list can go no further, clearing animating lets
            // the next move event start a new scroll.
            AutoScroller.this.animating = false;
        }
    }
}
