/*
 * Holds one method, addArc, which takes a ShapePath and three floats.
 */
package unnamed;

public class ShapePathBuilder {
    public void addArc(com.google.android.material.shape.ShapePath shapePath, float centerX, float centerY, float angle) {
        throw null;
    }
}
