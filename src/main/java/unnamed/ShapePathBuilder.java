package unnamed;

public class ShapePathBuilder {
    public void addArc(ShapeOutline shapePath, float centerX, float centerY, float angle) {
        throw null;
    }
}
