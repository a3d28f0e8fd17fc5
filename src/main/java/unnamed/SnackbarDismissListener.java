/*
 * Listens to a snackbar's dismiss animation. When it starts, it fades its content layout's j view
 * from full to zero opacity over 180 ms, and does the same to k only while k is visible. When it
 * ends, it calls the bar's d method with the dismiss event given at construction.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

public class SnackbarDismissListener extends AnimatorListenerAdapter {

  public final BaseTransientBottomBar bar;
  public final int dismissEvent;

  public SnackbarDismissListener(BaseTransientBottomBar bar, int dismissEvent) {
    this.bar = bar;
    this.dismissEvent = dismissEvent;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // Runs only after the animation finishes, so the fades begun in onAnimationStart have had
    // their time first.
    bar.d(dismissEvent);
  }

  @Override
  public void onAnimationStart(Animator animation) {
    ((SnackbarContentLayout)bar.d).j.setAlpha(1f);
    ((SnackbarContentLayout)bar.d).j.animate().alpha(0f)
        .setDuration(180)
        .setStartDelay(0)
        .start();
    if (((SnackbarContentLayout)bar.d).k.getVisibility() == View.VISIBLE) {
      ((SnackbarContentLayout)bar.d).k.setAlpha(1f);
      ((SnackbarContentLayout)bar.d).k.animate().alpha(0f)
          .setDuration(180)
          .setStartDelay(0)
          .start();
    }
  }
}
