/*
 * When the reveal animation ends, sets the widget's reveal radius to Float.MAX_VALUE so the
 * circular clip no longer hides any part of it. The behavior passed to the constructor is not
 * kept.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.transformation.FabTransformationBehavior;

public class RevealEndListener extends AnimatorListenerAdapter {
    public final com.google.android.material.circularreveal.CircularRevealWidget host;

    @Override
    public void onAnimationEnd(Animator animation) {
        com.google.android.material.circularreveal.CircularRevealWidget.RevealInfo revealInfo = this.host.getRevealInfo();
        revealInfo.radius = Float.MAX_VALUE;
        // The changed info is set back so that the widget applies it.
        this.host.setRevealInfo(revealInfo);
    }

    public RevealEndListener(FabTransformationBehavior behavior, com.google.android.material.circularreveal.CircularRevealWidget host) {
        super();
        this.host = host;
    }
}
