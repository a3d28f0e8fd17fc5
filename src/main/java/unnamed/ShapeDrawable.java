package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

/** A shape drawn as path operations (MatrixGroupDrawable groups them). */
public class ShapeDrawable {
    /** One drawing step of a shape's outline and shadow. */
    public abstract static class PathOperation {
        public abstract void draw(Matrix matrix, com.google.android.material.shadow.ShadowRenderer shadowSettings, int shadowSize, Canvas canvas);
    }
}
