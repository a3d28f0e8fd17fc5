/*
 * Groups path operations so they draw with one Matrix fixed at construction. The children list and
 * the matrix are kept by reference, so later changes to either show up on the next draw. The
 * shapeDrawable constructor argument is not kept. Shadow renderer, shadow size and canvas go to
 * each child unchanged, in list order.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.List;

public class MatrixGroupDrawable extends ShapeDrawable.PathOperation
{
    public final List<ShapeDrawable.PathOperation> children;
    public final Matrix matrix;

    public MatrixGroupDrawable(ShapeDrawable shapeDrawable, List<ShapeDrawable.PathOperation> children, final Matrix matrix) {
        super();
        this.children = children;
        this.matrix = matrix;
    }

    // Draws every child with the stored matrix instead of the one passed in.
    @Override
    public void draw(final Matrix matrix, final com.google.android.material.shadow.ShadowRenderer shadowSettings, final int shadowSize, final Canvas canvas) {
        for (final ShapeDrawable.PathOperation pathOperation : this.children) {
            pathOperation.draw(this.matrix, shadowSettings, shadowSize, canvas);
        }
    }
}
