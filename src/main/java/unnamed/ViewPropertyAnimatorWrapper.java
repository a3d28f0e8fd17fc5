/*
 * Wraps a view's ViewPropertyAnimator behind a weak reference, so animation setup can be chained
 * without keeping the view alive. Every method fetches the view first and does nothing if it has
 * been collected, and the setters return this for chaining. Calls act on the animator that
 * View.animate() returns for that view, so settings made through separate wrappers for one view
 * affect the same animation.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewPropertyAnimatorWrapper {
    public int tag;
    /**
     * The reference is weak, so the wrapper never extends the view's lifetime and get() may return
     * null on any call.
     */
    public WeakReference<View> viewRef;

    public ViewPropertyAnimatorWrapper(View view) {
        this.tag = -1;
        this.viewRef = new WeakReference<>(view);
    }

    public ViewPropertyAnimatorWrapper setListener2(androidx.core.view.ViewPropertyAnimatorListener listener) {
        View view = this.viewRef.get();
        if (view != null) {
            applyListener(view, listener);
        }
        return this;
    }

    public final void applyListener(View view, androidx.core.view.ViewPropertyAnimatorListener listener) {
        if (listener != null) {
            // Adapts framework Animator callbacks to the androidx listener and passes the wrapped
            // view, not the Animator, to each callback.
            view.animate().setListener(new AnimatorListenerAdapter() {
                @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                public void onAnimationCancel(Animator animation) {
                    listener.onAnimationCancel(view);
                }

                @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                public void onAnimationEnd(Animator animation) {
                    listener.onAnimationEnd(view);
                }

                @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                public void onAnimationStart(Animator animation) {
                    listener.onAnimationStart(view);
                }
            });
        } else {
            // A null listener clears any listener set earlier on the view's animator.
            view.animate().setListener(null);
        }
    }

    public ViewPropertyAnimatorWrapper alpha2(float f) {
        View view = this.viewRef.get();
        if (view != null) {
            view.animate().alpha(f);
        }
        return this;
    }

    public ViewPropertyAnimatorWrapper translationY2(float f) {
        View view = this.viewRef.get();
        if (view != null) {
            view.animate().translationY(f);
        }
        return this;
    }

    public ViewPropertyAnimatorWrapper setDuration2(long duration) {
        View view = this.viewRef.get();
        if (view != null) {
            view.animate().setDuration(duration);
        }
        return this;
    }

    /**
     * Update callbacks run once per animation frame, and here they only redraw a parent view.
     */
    public ViewPropertyAnimatorWrapper setUpdateListener2(androidx.core.view.ViewPropertyAnimatorUpdateListener listener) {
        final ValueAnimator.AnimatorUpdateListener animatorUpdateListener;
        final View view = this.viewRef.get();
        if (view != null) {
            if (listener != null) {
                // listener must be an ActionBarImpl.ContainerUpdateListener; the cast runs on each
                // frame, so another implementation fails with ClassCastException only once the
                // animation runs.
                animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
                    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        // The only update listener in use redraws the action bar container's parent.
                        ((View) ((ActionBarImpl.ContainerUpdateListener) listener).actionBar.containerView.getParent()).invalidate();
                    }
                };
            } else {
                animatorUpdateListener = null;
            }
            // Passing null removes any update listener set earlier on this view's animator.
            view.animate().setUpdateListener(animatorUpdateListener);
        }
        return this;
    }

    /**
     * Cancelling also fires onAnimationCancel and then onAnimationEnd on a listener set through
     * applyListener.
     */
    public void cancelAnimation() {
        View view = this.viewRef.get();
        if (view != null) {
            view.animate().cancel();
        }
    }
}
