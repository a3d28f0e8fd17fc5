/*
 * Deferred step of a fragment transition that first fires the shared-element callbacks for the
 * outgoing and incoming fragments, then, if an exiting view is known, hands it and the epicenter
 * rect to the helper's getBoundsOnScreen.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.fragment.app.Fragment;

public final class FragmentTransitionRunnable implements Runnable {
    public final boolean isPop;
    public final Fragment fromFragment;
    public final Fragment toFragment;
    public final androidx.collection.ArrayMap sharedElements;
    public final View exitingView;
    public final TransitionHelper callback;
    public final Rect epicenter;

    public FragmentTransitionRunnable(Fragment fragment, Fragment fragment2, boolean z, androidx.collection.ArrayMap indexedArrayMap, View view, TransitionHelper transitionHelper, Rect rect) {
        this.fromFragment = fragment;
        this.toFragment = fragment2;
        this.isPop = z;
        this.sharedElements = indexedArrayMap;
        this.exitingView = view;
        this.callback = transitionHelper;
        this.epicenter = rect;
    }

    @Override
    public void run() {
        // The pop flag and shared element map from construction are passed as they are, together
        // with a fixed false.
        ListSorter.callSharedElementStartEnd(this.fromFragment, this.toFragment, this.isPop, this.sharedElements, false);
        View view = this.exitingView;
        // No exiting view leaves the epicenter rect untouched; otherwise the same Rect object
        // given at construction goes to getBoundsOnScreen.
        if (view != null) {
            TransitionHelper transitionHelper = this.callback;
            View view2 = this.exitingView;
            Rect rect = this.epicenter;
            transitionHelper.getBoundsOnScreen(view2, rect);
        }
    }
}
