package unnamed;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorUpdateListener;

/** The action bar whose container ViewPropertyAnimatorWrapper animates. */
public class ActionBarImpl {
    public View containerView;

    /** Redraws the container's parent on every animation frame. */
    public static class ContainerUpdateListener implements ViewPropertyAnimatorUpdateListener {
        public final ActionBarImpl actionBar;

        public ContainerUpdateListener(ActionBarImpl actionBar) {
            this.actionBar = actionBar;
        }

        @Override
        public void onAnimationUpdate(View view) {
            ((View) actionBar.containerView.getParent()).invalidate();
        }
    }
}
