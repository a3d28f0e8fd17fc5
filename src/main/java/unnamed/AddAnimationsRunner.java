/*
 * Fades in each holder in a pending batch by animating its view to full opacity over the
 * animator's animationDuration, with an AnimatorListener built from the animator, holder, view and
 * animation. When the loop ends, the batch is emptied and dropped from the animator's
 * pendingAdditions.
 */
package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Runs the fade-in animations of the pending added items
 */
public class AddAnimationsRunner implements Runnable {

    public final CourseItemAnimator animator;
    public final ArrayList pending;

    public AddAnimationsRunner(CourseItemAnimator animator, ArrayList pending) {
        this.animator = animator;
        this.pending = pending;
    }

    @Override
    public void run() {
        for (RecyclerView.z holder : (ArrayList<RecyclerView.z>) pending) {
            CourseItemAnimator scaleAnimator = animator;
            View view = holder.a;
            ViewPropertyAnimator animation = view.animate();
            // The holder is recorded in addAnimations before its animation starts, so the animator
            // already counts it as running when the listener fires.
            scaleAnimator.addAnimations.add(holder);
            animation.alpha(1.0f)
                    .setDuration(scaleAnimator.animationDuration)
                    .setListener(new AnimatorListener(scaleAnimator, holder, view, animation))
                    .start();
        }
        // The list is cleared before it is removed, so no other holder of this list object can
        // replay the batch.
        pending.clear();
        animator.pendingAdditions.remove(pending);
    }
}
