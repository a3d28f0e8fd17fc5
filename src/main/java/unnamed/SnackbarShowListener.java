/*
 * Listens to a snackbar's show animation. When it starts, the content layout's j view, and its k
 * view when visible, fade from alpha 0 to 1. When it ends, the bar's e method runs.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewPropertyAnimator;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

public class SnackbarShowListener extends AnimatorListenerAdapter {
    public final BaseTransientBottomBar bar;

    public SnackbarShowListener(BaseTransientBottomBar baseTransientBottomBar) {
        this.bar = baseTransientBottomBar;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.bar.e();
    }

    @Override
    public void onAnimationStart(Animator animator) {
        SnackbarContentLayout snackbarContentLayout = (SnackbarContentLayout) this.bar.d;
        snackbarContentLayout.j.setAlpha(0.0f);
        ViewPropertyAnimator fadeIn = snackbarContentLayout.j.animate().alpha(1.0f);
        // Each fade lasts 180 ms after a 70 ms delay, so it finishes 250 ms after
        // onAnimationStart.
        long duration = 180;
        ViewPropertyAnimator timedFadeIn = fadeIn.setDuration(duration);
        long startDelay = 70;
        timedFadeIn.setStartDelay(startDelay).start();
        // 0 is VISIBLE; a k view that is not visible keeps its current alpha.
        if (snackbarContentLayout.k.getVisibility() == 0) {
            snackbarContentLayout.k.setAlpha(0.0f);
            snackbarContentLayout.k.animate().alpha(1.0f).setDuration(duration).setStartDelay(startDelay).start();
        }
    }
}
