/*
 * Runs a Runnable once, just before the view's next draw, then removes itself. add registers the
 * listener both as a pre-draw listener and as an attach-state listener, so that detaching the view
 * also unregisters it without running the action.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Objects;

final public class OneShotPreDrawListener implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {

    public final View mView;
    public ViewTreeObserver mViewTreeObserver;
    public final Runnable mRunnable;

    public OneShotPreDrawListener(View view, Runnable runnable) {
        this.mView = view;
        mViewTreeObserver = view.getViewTreeObserver();
        this.mRunnable = runnable;
    }

    public static OneShotPreDrawListener add(View view, Runnable runnable) {
        Objects.requireNonNull(view, "view == null");
        OneShotPreDrawListener listener = new OneShotPreDrawListener(view, runnable);
        view.getViewTreeObserver().addOnPreDrawListener(listener);
        view.addOnAttachStateChangeListener(listener);
        return listener;
    }

    /**
     * The stored observer can be dead after the view is re-attached, so the view's current
     * observer is used in that case.
     */
    final public void removeListener() {
        if (mViewTreeObserver.isAlive()) {
            mViewTreeObserver.removeOnPreDrawListener(this);
        } else {
            mView.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        mView.removeOnAttachStateChangeListener(this);
    }

    @Override
    final public boolean onPreDraw() {
        removeListener();
        mRunnable.run();
        // Returning true lets the pending draw go ahead after the action has run.
        return true;
    }

    @Override
    final public void onViewAttachedToWindow(View view) {
        // Keeps the stored observer current so removeListener can reach the live one.
        mViewTreeObserver = view.getViewTreeObserver();
    }

    @Override
    final public void onViewDetachedFromWindow(View view) {
        removeListener();
    }
}
