/*
 * Animator listener that completes a fragment view's removal once its animation ends. It ends the
 * container's transition for the view, saves fragment.m() and then calls E0(null). When the saved
 * value is non-null and the view is no longer a child of the container, it calls manager.g0 for
 * the fragment.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class TransitionEndListener extends AnimatorListenerAdapter {
    public final pb manager;
    public final ViewGroup container;
    public final View view;
    public final Fragment fragment;

    public TransitionEndListener(pb manager, ViewGroup container, View view, Fragment fragment) {
        this.manager = manager;
        this.container = container;
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        container.endViewTransition(view);
        // The value is read before E0(null) runs, and the check below uses this saved value.
        Animator animator = fragment.m();
        fragment.E0(null);
        // indexOfChild returns a negative number only when the view is no longer in the container.
        if (animator != null && container.indexOfChild(view) < 0) {
            manager.g0(fragment,
                    fragment.O(), 0, 0, false);
        }
    }
}
