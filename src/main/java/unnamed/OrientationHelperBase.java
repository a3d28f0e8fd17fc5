/*
 * An abstract measuring layer over a RecyclerView layout manager. Subclasses give child start, end
 * and size along their axis, the container's usable space and padding, and shift the children.
 * Layout code written against these methods then works for either axis.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Measures a layout manager's children along one axis (LinearOrientationHelper is the vertical one). */
public abstract class OrientationHelperBase {
    public final RecyclerView.LayoutManager layoutManager;
    public final Rect tmpRect = new Rect();

    public OrientationHelperBase(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract int getChildEnd(View child);

    public abstract int getChildSize(View child);

    /**
     * The child's size across the axis, at right angles to the direction getChildSize measures.
     */
    public abstract int getChildSizeInOther(View child);

    public abstract int getChildStart(View child);

    public abstract int getEnd();

    public abstract int getEndAfterPadding();

    public abstract int getEndPadding();

    public abstract int getMode();

    public abstract int getModeInOther();

    public abstract int getStartAfterPadding();

    public abstract int getTotalSpace();

    public abstract int getTransformedEnd(View child);

    public abstract int getTransformedStart(View child);

    public abstract void offsetChildren(int offset);
}
