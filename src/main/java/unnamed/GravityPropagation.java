/*
 * Computes a start delay for each view in a visibility transition from the view's center, the
 * scene root's on-screen bounds and the epicenter. getStartDelay first resolves START and END
 * against the layout direction. It then adds the distance along the gravity axis to the
 * perpendicular offset from the epicenter and divides by the root's size on that axis. A third of
 * the transition duration is scaled by the result.
 */
package unnamed;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Transition;

/**
 * Propagates the start delay based on the position of the view. The delay grows with the
 * distance of the view from the side given by {@link #gravity}; on the perpendicular axis the
 * distance is measured from the transition's epicenter, or from the center of the scene root
 * when there is no epicenter.
 */
public class GravityPropagation extends androidx.transition.VisibilityPropagation {
    /**
     * A value other than LEFT, TOP, RIGHT, BOTTOM, START or END gives zero delay, because no
     * switch case matches it.
     */
    public int gravity = Gravity.BOTTOM;

    @Override
    public long getStartDelay(ViewGroup sceneRoot, Transition transition,
            androidx.transition.TransitionValues startValues, androidx.transition.TransitionValues endValues) {
        if (startValues == null && endValues == null) {
            return 0;
        }
        int directionMultiplier = 1;
        androidx.transition.TransitionValues epicenterValues;
        Rect epicenter = transition.getEpicenter();
        // A view that starts visible (visibility 0 is VISIBLE), or has no end values, is measured
        // at its start position and gets a negative delay.
        if (endValues == null || getViewVisibility(startValues) == 0) {
            epicenterValues = startValues;
            directionMultiplier = -1;
        } else {
            epicenterValues = endValues;
        }
        int centerX = getViewX(epicenterValues);
        int centerY = getViewY(epicenterValues);
        int[] loc = new int[2];
        sceneRoot.getLocationOnScreen(loc);
        // These root bounds are in screen coordinates, shifted by the root's own translation, and
        // both the view center and the fallback epicenter are compared against them.
        int left = loc[0] + Math.round(sceneRoot.getTranslationX());
        int top = loc[1] + Math.round(sceneRoot.getTranslationY());
        int right = left + sceneRoot.getWidth();
        int bottom = top + sceneRoot.getHeight();
        int epicenterX;
        int epicenterY;
        if (epicenter != null) {
            epicenterX = epicenter.centerX();
            epicenterY = epicenter.centerY();
        } else {
            epicenterX = (left + right) / 2;
            epicenterY = (top + bottom) / 2;
        }
        int sides = this.gravity;
        if (sides == Gravity.START) {
            sides = sceneRoot.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                    ? Gravity.RIGHT : Gravity.LEFT;
        } else if (sides == Gravity.END) {
            sides = sceneRoot.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                    ? Gravity.LEFT : Gravity.RIGHT;
        }

        float fraction = 0;
        // Example with gravity LEFT: the root spans 0 to 1000, the view's centerX is 200 and its
        // centerY is level with the epicenter, so fraction is 800.
        switch (sides) {
            case Gravity.LEFT:
                fraction = (right - centerX) + Math.abs(epicenterY - centerY);
                break;
            case Gravity.TOP:
                fraction = (bottom - centerY) + Math.abs(epicenterX - centerX);
                break;
            case Gravity.RIGHT:
                fraction = (centerX - left) + Math.abs(epicenterY - centerY);
                break;
            case Gravity.BOTTOM:
                fraction = (centerY - top) + Math.abs(epicenterX - centerX);
                break;
        }
        // Horizontal gravities normalize by the root's width and all others by its height; the
        // variable is reused to hold that size.
        int propagationSpeed = this.gravity;
        if (propagationSpeed != Gravity.LEFT
                && propagationSpeed != Gravity.RIGHT
                && propagationSpeed != Gravity.START
                && propagationSpeed != Gravity.END) {
            propagationSpeed = sceneRoot.getHeight();
        } else {
            propagationSpeed = sceneRoot.getWidth();
        }
        fraction = fraction / propagationSpeed;
        long duration = transition.getDuration();
        if (duration < 0) {
            // Fall back to a default duration
            duration = 300;
        }
        // Continuing the example with duration 300: 800/1000 = 0.8, then 300 * 1 / 3 * 0.8 = 80
        // ms. The perpendicular term can push the fraction above 1, so the delay is not capped at
        // a third of the duration.
        return Math.round(duration * directionMultiplier / 3.0F * fraction);
    }
}
