package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Measures children of a layout along the vertical axis.
 */
public final class LinearOrientationHelper extends OrientationHelperBase {

    public LinearOrientationHelper(RecyclerView.m layoutManager) {
        super(layoutManager, null);
    }

    /**
     * Margins count as part of the child, so the end includes the bottom margin and the start
     * subtracts the top margin.
     */
    @Override
    public int getChildEnd(View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        return layoutManager.D(child) + params.bottomMargin;
    }

    @Override
    public int getChildSize(View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        return layoutManager.G(child) + params.topMargin + params.bottomMargin;
    }

    /**
     * The other axis is horizontal, so the left and right margins are added.
     */
    @Override
    public int getChildSizeInOther(View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        return layoutManager.H(child) + params.leftMargin + params.rightMargin;
    }

    @Override
    public int getChildStart(View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        return layoutManager.J(child) - params.topMargin;
    }

    @Override
    public int getEnd() {
        return layoutManager.q;
    }

    @Override
    public int getEndAfterPadding() {
        return layoutManager.q - layoutManager.P();
    }

    @Override
    public int getEndPadding() {
        return layoutManager.P();
    }

    @Override
    public int getMode() {
        return layoutManager.o;
    }

    @Override
    public int getModeInOther() {
        return layoutManager.n;
    }

    @Override
    public int getStartAfterPadding() {
        return layoutManager.S();
    }

    /**
     * This is the same as getEndAfterPadding minus getStartAfterPadding.
     */
    @Override
    public int getTotalSpace() {
        return layoutManager.q - layoutManager.S() - layoutManager.P();
    }

    @Override
    public int getTransformedEnd(View child) {
        // tmpRect is shared, so the result is read before any other call can overwrite it.
        layoutManager.X(child, true, tmpRect);
        return tmpRect.bottom;
    }

    @Override
    public int getTransformedStart(View child) {
        layoutManager.X(child, true, tmpRect);
        return tmpRect.top;
    }

    @Override
    public void offsetChildren(int offset) {
        layoutManager.e0(offset);
    }

}
