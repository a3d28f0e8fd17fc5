/*
 * Runnable holding all the state for one fragment shared element transition step, to be run later.
 * run collects the shared element views, reports the shared element callbacks, retargets the
 * shared element transition to those views and writes the epicenter view's screen bounds into the
 * Rect passed in.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

final public class SharedElementTransition implements Runnable {

    public final TransitionHelper transitionImpl;
    public final androidx.collection.ArrayMap transitionSet;
    public final Object sharedObject;
    public final ListSorter.ContainerTransition callback;
    public final ArrayList sharedViews;
    public final View rootView;
    public final Fragment enterFragment;
    public final Fragment exitFragment;
    public final boolean isEnter;
    public final ArrayList renamedViews;
    public final Object inSharedObject;
    public final Rect epicenter;

    public SharedElementTransition(TransitionHelper transitionHelper, androidx.collection.ArrayMap map, Object sharedObject, ListSorter.ContainerTransition callback, ArrayList sharedViews,
                            View rootView, Fragment enterFragment, Fragment exitFragment, boolean isEnter, ArrayList relatedViewIds, Object inSharedObject, Rect rect) {
        this.transitionImpl = transitionHelper;
        this.transitionSet = map;
        this.sharedObject = sharedObject;
        this.callback = callback;
        this.sharedViews = sharedViews;
        this.rootView = rootView;
        this.enterFragment = enterFragment;
        this.exitFragment = exitFragment;
        this.isEnter = isEnter;
        this.renamedViews = relatedViewIds;
        this.inSharedObject = inSharedObject;
        this.epicenter = rect;
    }

    @Override
    public void run() {
        // When no shared elements are captured, sharedViews is left unchanged and rootView is not
        // added.
        androidx.collection.ArrayMap<String, View> sharedElements = ListSorter.captureSharedElements(transitionImpl, transitionSet, sharedObject, callback);
        if (sharedElements != null) {
            sharedViews.addAll(sharedElements.values());
            sharedViews.add(rootView);
        }
        // Called with the captured map even when it is null, passing false as the final flag.
        ListSorter.callSharedElementStartEnd(enterFragment, exitFragment, isEnter, sharedElements, false);
        Object obj = sharedObject;
        // Without a shared element transition object there is nothing to retarget and no epicenter
        // to compute.
        if (obj != null) {
            transitionImpl.swapSharedElementTargets(obj, renamedViews, sharedViews);
            View epicenterView = ListSorter.getEpicenterView(sharedElements, callback, inSharedObject, isEnter);
            if (epicenterView != null) {
                // The bounds are written into the same Rect given to the constructor, so whoever
                // created this Runnable sees the epicenter after it runs.
                transitionImpl.getBoundsOnScreen(epicenterView, epicenter);
            }
        }
    }
}
