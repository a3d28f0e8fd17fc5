/*
 * Copies each animation frame's value onto the host's fade view as its alpha.
 */
package unnamed;

import android.animation.ValueAnimator;

public class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AlphaHost host;

    public AlphaUpdateListener(AlphaHost host) {
        this.host = host;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animated value must be a Float; any other type throws ClassCastException here.
        float newAlpha = (float) valueAnimator.getAnimatedValue();
        host.fadeView.setAlpha(newAlpha);
    }
}
