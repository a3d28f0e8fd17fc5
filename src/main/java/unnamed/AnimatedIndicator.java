/*
 * Abstract base for an animator-driven indicator that keeps one int offset and a pair of floats
 * for each animated item, leaving start, stop, cancel, update and setup to subclasses.
 */
package unnamed;

import android.animation.Animator;

public abstract class AnimatedIndicator<T extends Animator> {
    public final int[] offsets;
    public final float[] points;
    public com.google.android.material.progressindicator.IndeterminateDrawable delegate;


    public abstract void cancel();

    /**
     * Maps playtime to a fraction of one segment with no clamping: playtime 300, start 100 and
     * duration 400 give 0.5.
     */
    public float computeFraction(int playtime, int start, int duration) {
        return ((float) (playtime - start)) / ((float) duration);
    }


    public abstract void setup(androidx.vectordrawable.graphics.drawable.Animatable2Compat.AnimationCallback animator);
    public abstract void stop();
    public abstract void update();
    public abstract void initialize();

    public AnimatedIndicator(int count) {
        this.points = new float[(count * 2)];
        this.offsets = new int[count];
    }

    public abstract void start();
}
