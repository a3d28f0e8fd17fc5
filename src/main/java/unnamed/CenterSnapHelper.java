/*
 * Snaps RecyclerView items so that the item nearest the middle of the visible area lines up with
 * that middle. findSnapView picks the item by comparing each attached child's center with the
 * container center along the scroll axis. calculateDistanceToFinalSnap returns the signed x and y
 * offsets still needed to center it. Both share lazily created OrientationHelpers, which are
 * rebuilt whenever a different layout manager is passed in.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CenterSnapHelper extends androidx.recyclerview.widget.SnapHelper
{
    /**
     * Cached helpers; each is replaced when its layout manager differs from the one passed in.
     */
    public androidx.recyclerview.widget.OrientationHelper verticalHelper;
    public androidx.recyclerview.widget.OrientationHelper horizontalHelper;

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] results = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            // A positive value means the child center lies past the container center, so the list
            // must scroll forward by that many pixels.
            results[0] = distanceToCenter(targetView, getHorizontalHelper(layoutManager));
        } else {
            results[0] = 0;
        }
        if (layoutManager.canScrollVertically()) {
            results[1] = distanceToCenter(targetView, getVerticalHelper(layoutManager));
        } else {
            results[1] = 0;
        }
        return results;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Vertical is checked first, so a manager that scrolls both ways snaps by vertical
        // position only.
        if (layoutManager.canScrollVertically()) {
            return findCenterView(layoutManager, getVerticalHelper(layoutManager));
        } else if (layoutManager.canScrollHorizontally()) {
            return findCenterView(layoutManager, getHorizontalHelper(layoutManager));
        }
        // Null tells SnapHelper there is nothing to snap to.
        return null;
    }

    public final int distanceToCenter(View targetView, androidx.recyclerview.widget.OrientationHelper helper) {
        // Example: a decorated start of 100 and a size of 50 give a child center of 125. With a
        // padded start of 0 and a total space of 300, the container center is 150, so the result
        // is -25.
        int childCenter = helper.getDecoratedStart(targetView) + (helper.getDecoratedMeasurement(targetView) / 2);
        int containerCenter = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        return childCenter - containerCenter;
    }

    public final View findCenterView(RecyclerView.LayoutManager layoutManager, androidx.recyclerview.widget.OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();
        // With no attached children there is no snap target.
        if (childCount == 0) {
            return null;
        }
        View centerView = null;
        int containerCenter = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        int absDistanceToCenter = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            int childCenter = helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2;
            int distanceToCenter = Math.abs(childCenter - containerCenter);

            // Strict less-than keeps the earliest child when two are equally close.
            if (distanceToCenter < absDistanceToCenter) {
                absDistanceToCenter = distanceToCenter;
                centerView = child;
            }
        }

        return centerView;
    }

    public final androidx.recyclerview.widget.OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = androidx.recyclerview.widget.OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    public final androidx.recyclerview.widget.OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null || verticalHelper.getLayoutManager() != layoutManager) {
            verticalHelper = androidx.recyclerview.widget.OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }
}
