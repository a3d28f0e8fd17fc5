package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

/**
 * Animation listener. When the animation ends without being cancelled, inflates the pending menu
 * of the BottomAppBar and then runs the menu view update.
 */
public class BottomAppBarAnimatorListener extends AnimatorListenerAdapter {

    public boolean cancelled;
    public final ActionMenuView view;
    public final BottomAppBar bar;
    public final int menuId;

    public final boolean animate;

    public BottomAppBarAnimatorListener (final BottomAppBar bar, final ActionMenuView view, final int menuId, final boolean animate) {
        super();
        this.bar = bar;
        this.view = view;
        this.menuId = menuId;
        this.animate = animate;
    }

    @Override
    public void onAnimationCancel (final Animator animation) {
        this.cancelled = true;
    }

    @Override
    public void onAnimationEnd (final Animator animation) {
        // A cancelled animation skips the menu swap. The flag is never reset, so reusing this
        // listener never inflates.
        if (!this.cancelled) {
            final int previousMenuId = this.bar.m0;
            // Captured before the field is zeroed below; read afterwards it would always be false.
            final boolean change = this.bar.m0 != 0;

            if (previousMenuId != 0) {
                // Zeroed before inflating, so a later end callback does not inflate the same menu
                // again.
                this.bar.m0 = 0;
                this.bar.getMenu().clear();
                this.bar.n(previousMenuId);
            }

            final BottomAppBarMenuRunnable runnable = new BottomAppBarMenuRunnable(this.bar, this.view, this.menuId,
                    this.animate);

            // A replaced menu is laid out first, so the update is posted
            if (change) {
                this.view.post(runnable);
            }
            else {
                runnable.run();
            }
        }
    }

}
