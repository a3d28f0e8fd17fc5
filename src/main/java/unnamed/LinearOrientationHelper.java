/*
 * Answers layout questions along the vertical axis for a RecyclerView layout manager. Child edges
 * and sizes come from decorated bounds plus margins, and container extents from height and
 * vertical padding. Scrolling shifts children vertically, and the cross-axis size and mode come
 * from width.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Measures children of a layout along the vertical axis.
 */
public final class LinearOrientationHelper extends OrientationHelperBase {

    public LinearOrientationHelper(RecyclerView.LayoutManager layoutManager) {
        super(layoutManager);
    }

    @Override
    public int getChildEnd(View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        return layoutManager.getDecoratedBottom(child) + params.bottomMargin;
    }

    @Override
    public int getChildSize(View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        return layoutManager.getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin;
    }

    @Override
    public int getChildSizeInOther(View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        return layoutManager.getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin;
    }

    /**
     * Start and end include both margins and item decoration insets. A child with decorated top
     * 100 and top margin 8 starts at 92.
     */
    @Override
    public int getChildStart(View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        return layoutManager.getDecoratedTop(child) - params.topMargin;
    }

    @Override
    public int getEnd() {
        return layoutManager.getHeight();
    }

    @Override
    public int getEndAfterPadding() {
        return layoutManager.getHeight() - layoutManager.getPaddingBottom();
    }

    @Override
    public int getEndPadding() {
        return layoutManager.getPaddingBottom();
    }

    @Override
    public int getMode() {
        return layoutManager.getHeightMode();
    }

    @Override
    public int getModeInOther() {
        return layoutManager.getWidthMode();
    }

    @Override
    public int getStartAfterPadding() {
        return layoutManager.getPaddingTop();
    }

    /**
     * Height minus top and bottom padding, e.g. 1000 - 20 - 30 = 950.
     */
    @Override
    public int getTotalSpace() {
        return layoutManager.getHeight() - layoutManager.getPaddingTop() - layoutManager.getPaddingBottom();
    }

    /**
     * Both transformed getters overwrite tmpRect, so its contents hold only until the next such
     * call. The box includes decoration insets and the view's transform.
     */
    @Override
    public int getTransformedEnd(View child) {
        layoutManager.getTransformedBoundingBox(child, true, tmpRect);
        return tmpRect.bottom;
    }

    @Override
    public int getTransformedStart(View child) {
        layoutManager.getTransformedBoundingBox(child, true, tmpRect);
        return tmpRect.top;
    }

    /**
     * A positive offset moves every child down.
     */
    @Override
    public void offsetChildren(int offset) {
        layoutManager.offsetChildrenVertical(offset);
    }

}
