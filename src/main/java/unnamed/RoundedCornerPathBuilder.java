/*
 * Builds the outline of a rectangle whose four corners and four edges are each drawn by a
 * pluggable style. A first pass builds each corner curve in local coordinates and computes two
 * transforms per corner: one places the curve at its rectangle corner, and one sits at the curve's
 * end for the edge that follows. A second pass walks the corners from top right to bottom right,
 * bottom left and top left, joining them with lines and with the edge curves between them. Edges
 * that need clipping are gathered in a separate path and merged in by union at the end. All
 * scratch paths and points are instance fields, so a builder handles only one build at a time.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Objects;

public class RoundedCornerPathBuilder {

    /**
     * Corner curves in local coordinates, indexed 0 top right, 1 bottom right, 2 bottom left and 3
     * top left.
     */
    public final SegmentPath[] edgeCurves = new SegmentPath[4];
    public final Matrix[] edgeTransforms = new Matrix[4];
    /**
     * Transforms anchored at each corner curve's mapped end point, used to place the edge that
     * follows that corner.
     */
    public final Matrix[] cornerTransforms = new Matrix[4];
    public final PointF tempPoint = new PointF();
    /**
     * Collects edges that need clipping, each as its own subpath.
     */
    public final Path cornerPath = new Path();
    /**
     * Holds the bounds rectangle that is subtracted from clipped edges.
     */
    public final Path edgePath = new Path();
    public final SegmentPath tempCurve = new SegmentPath();
    public final float[] tempPoints = new float[2];
    public final float[] tempPoints2 = new float[2];
    public final Path boundsPath = new Path();
    public final Path tempPath = new Path();
    /**
     * When false, every edge is appended straight to the output path.
     */
    public boolean shouldClip = true;

    /**
     * Holder class: the shared instance is created on the first access of INSTANCE.
     */
    public static class SingletonHolder {
        public static final RoundedCornerPathBuilder INSTANCE = new RoundedCornerPathBuilder ();
    }

    public RoundedCornerPathBuilder() {
        for (int i = 0; i < 4; ++i) {
            edgeCurves[i] = new SegmentPath ();
            edgeTransforms[i] = new Matrix();
            cornerTransforms[i] = new Matrix();
        }
    }

    public void buildPath(CornerShapeModel shapeModel, float interpolation, RectF bounds, Path path) {
        buildPathWithListener(shapeModel, interpolation, bounds, null, path);
    }

    public void buildPathWithListener(CornerShapeModel shapePath, float interpolation, RectF rectF, EdgeListener edgeListener, Path outputPath) {

        // All output and working paths are emptied first, so the caller's path is overwritten
        // rather than appended to.
        outputPath.rewind();
        cornerPath.rewind();
        edgePath.rewind();
        edgePath.addRect(rectF, Path.Direction.CW);

        int edgeIndex = 0;

        for(; edgeIndex < 4; ++edgeIndex) {
            //edgeTreatment
            CornerStyle edgeTreatment;
            //cornerTreatment
            CornerSizeProvider cornerTreatment;

            switch(edgeIndex) {
                case 0:
                    cornerTreatment = shapePath.topRightSize;
                    break;
                case 1:
                    cornerTreatment = shapePath.bottomRightSize;
                    break;
                case 2:
                    cornerTreatment = shapePath.bottomLeftSize;
                    break;
                case 3:
                    cornerTreatment = shapePath.topLeftSize;
                    break;
                default:
                    cornerTreatment = shapePath.topRightSize;
                    break;
            }

            switch(edgeIndex) {
                case 0:
                    edgeTreatment = shapePath.topRightCorner;
                    break;
                case 1:
                    edgeTreatment = shapePath.bottomRightCorner;
                    break;
                case 2:
                    edgeTreatment = shapePath.bottomLeftCorner;
                    break;
                case 3:
                    edgeTreatment = shapePath.topLeftCorner;
                    break;
                default:
                    edgeTreatment = shapePath.topRightCorner;
                    break;
            }

            SegmentPath curve = edgeCurves[edgeIndex];

            Objects.requireNonNull(edgeTreatment);
            // Each corner sweeps 90 degrees at the given interpolation, with its size resolved
            // against the bounds.
            edgeTreatment.buildCorner(curve, 90.0F, interpolation, cornerTreatment.getSize(rectF));
            // Rotation grows by 90 per corner: 90 for top right, 180 for bottom right, up to 360
            // for top left.
            float rotation = (edgeIndex + 1) * 90;
            edgeTransforms[edgeIndex].reset();

            PointF corner = tempPoint;
            switch(edgeIndex) {
                case 1:
                    corner.set(rectF.right, rectF.bottom);
                    break;
                case 2:
                    corner.set(rectF.left, rectF.bottom);
                    break;
                case 3:
                    corner.set(rectF.left, rectF.top);
                    break;
                default:
                    corner.set(rectF.right, rectF.top);
                    break;
            }

            (edgeTransforms[edgeIndex]).setTranslate(corner.x, corner.y);
            (edgeTransforms[edgeIndex]).preRotate(rotation);

            // Because setTranslate comes before preRotate, a local point is rotated first and then
            // moved to the corner; for bounds 0,0,100,50 the bottom-right corner sits at 100,50
            // with a rotation of 180 degrees.
            float[] points = tempPoints;
            points[0] = (edgeCurves[edgeIndex]).endX;
            points[1] = (edgeCurves[edgeIndex]).endY;
            (edgeTransforms[edgeIndex]).mapPoints(points);
            (cornerTransforms[edgeIndex]).reset();
            (cornerTransforms[edgeIndex]).setTranslate(points[0], points[1]);
            (cornerTransforms[edgeIndex]).preRotate(rotation);
        }

        // Second pass: the first corner's mapped start is a moveTo and each later corner's start
        // is a lineTo, after which that corner's curve is appended.
        for(edgeIndex = 0; edgeIndex < 4; ++edgeIndex) {
            float[] points = tempPoints;
            points[0] = (edgeCurves[edgeIndex]).startX;
            points[1] = (edgeCurves[edgeIndex]).startY;
            (edgeTransforms[edgeIndex]).mapPoints(points);
            if (edgeIndex == 0) {
                outputPath.moveTo(points[0], points[1]);
            } else {
                outputPath.lineTo(points[0], points[1]);
            }

            (edgeCurves[edgeIndex]).applyTo(edgeTransforms[edgeIndex], outputPath);
            if (edgeListener != null) {
                SegmentPath curve = edgeCurves[edgeIndex];
                Matrix transform = edgeTransforms[edgeIndex];
                // The listener must be a ShapedBackgroundDrawable.PathListener, since it is cast
                // without a check.
                ShapedBackgroundDrawable.PathListener listener = (ShapedBackgroundDrawable.PathListener) edgeListener;
                BitSet flags = listener.drawable.shadowFlags;
                Objects.requireNonNull(curve);
                // Bits 0 to 3 are cleared for corners and bits 4 to 7 for edges; the stored shadow
                // gets copies of the transform and the shadow list, so later builds that reset the
                // builder's matrices leave it unchanged.
                flags.set(edgeIndex, false);
                SegmentPath.Shadow[] shadows = listener.drawable.cornerShadows;
                curve.addConnectingShadow(curve.endAngle);
                Matrix transformCopy = new Matrix(transform);
                ArrayList list = new ArrayList<>(curve.shadows);
                shadows[edgeIndex] = new TransformedShadow(curve, list, transformCopy);
            }

            // Wraps around so that top left's edge leads back to top right.
            int nextIndex = (edgeIndex + 1) % 4;
            points = tempPoints;
            points[0] = (edgeCurves[edgeIndex]).endX;
            points[1] = (edgeCurves[edgeIndex]).endY;
            edgeTransforms[edgeIndex].mapPoints(points);
            tempPoints2[0] = edgeCurves[nextIndex].startX;
            tempPoints2[1] = edgeCurves[nextIndex].startY;
            (edgeTransforms[nextIndex]).mapPoints(tempPoints2);

            float coordinates1 = points[0];
            float coordinates2 = tempPoints2[0];
            float coordinates3 = points[1];
            float coordinates4 = tempPoints2[1];
            // Edge length is the gap from this corner's end to the next corner's start, shortened
            // by 0.001 and never negative: a gap of 5 gives 4.999.
            float edgeLength = Math.max((float)Math.hypot(coordinates1 - coordinates2, coordinates3 - coordinates4) - 0.001F, 0.0F);

            points[0] = (edgeCurves[edgeIndex]).endX;
            points[1] = (edgeCurves[edgeIndex]).endY;
            edgeTransforms[edgeIndex].mapPoints(points);

            float centerDistance;
            // From this corner's end point, the distance to the bounds' center is measured along y
            // for indices 0 and 2 and along x for 1 and 3.
            if (edgeIndex != 1 && edgeIndex != 3) {
                centerDistance = Math.abs(rectF.centerY() - tempPoints[1]);
            } else {
                centerDistance = Math.abs(rectF.centerX() - tempPoints[0]);
            }

            // The edge is built from the origin in local space and then placed by this corner's
            // corner transform.
            tempCurve.reset(0.0F, 0.0F);
            EdgeStyle edgeStyle;
            switch(edgeIndex) {
                case 1:
                    edgeStyle = shapePath.bottomEdge;
                    break;
                case 2:
                    edgeStyle = shapePath.leftEdge;
                    break;
                case 3:
                    edgeStyle = shapePath.topEdge;
                    break;
                default:
                    edgeStyle = shapePath.rightEdge;
                    break;
            }
            edgeStyle.buildEdge(edgeLength, centerDistance, interpolation, tempCurve);
            boundsPath.reset();
            tempCurve.applyTo(cornerTransforms[edgeIndex], boundsPath);

            // Edges that cross into a corner are drawn separately, clipped to the bounds
            if (shouldClip && (edgeStyle.forcesClip() || isEdgeInterior(boundsPath, edgeIndex) || isEdgeInterior(boundsPath, nextIndex))) {
                // Reached when the style forces clipping or the edge overlaps either neighbouring
                // corner; isEdgeInterior has already replaced boundsPath with an intersection, and
                // this step removes the part inside the bounds rectangle.
                boundsPath.op(boundsPath, edgePath, Path.Op.DIFFERENCE);
                points[0] = tempCurve.startX;
                points[1] = tempCurve.startY;
                cornerTransforms[edgeIndex].mapPoints(points);
                // moveTo starts a separate subpath, so clipped edges are not joined to each other.
                cornerPath.moveTo(points[0], points[1]);
                tempCurve.applyTo(cornerTransforms[edgeIndex], cornerPath);
            } else {
                // Unclipped edges continue the outline contour directly.
                tempCurve.applyTo(cornerTransforms[edgeIndex], outputPath);
            }

            if (edgeListener != null) {
                SegmentPath curve = tempCurve;
                Matrix transform = cornerTransforms[edgeIndex];
                ShapedBackgroundDrawable.PathListener listener = (ShapedBackgroundDrawable.PathListener) edgeListener;
                BitSet flags = listener.drawable.shadowFlags;
                Objects.requireNonNull(curve);
                flags.set(edgeIndex + 4, false);
                SegmentPath.Shadow[] shadows = listener.drawable.edgeShadows;
                curve.addConnectingShadow(curve.endAngle);
                Matrix transformCopy = new Matrix(transform);
                ArrayList list = new ArrayList<>(curve.shadows);
                shadows[edgeIndex] = new TransformedShadow(curve, list, transformCopy);
            }
        }
        outputPath.close();
        cornerPath.close();
        // The union runs only when at least one edge was clipped.
        if (!cornerPath.isEmpty()) {
            outputPath.op(cornerPath, Path.Op.UNION);
        }

    }

    /**
     * Maps the corner curve at edgeIndex into tempPath and replaces path with its intersection
     * with that curve. Returns true when the intersection's bounds are non-empty, or when they are
     * both wider and taller than 1.
     */
    public final boolean isEdgeInterior(Path path, int edgeIndex) {
        this.tempPath.reset();
        (edgeCurves[edgeIndex]).applyTo(edgeTransforms[edgeIndex], this.tempPath);
        RectF bounds;
        bounds = new RectF();
        path.computeBounds(bounds, true);
        this.tempPath.computeBounds(bounds, true);
        path.op(this.tempPath, Path.Op.INTERSECT);
        path.computeBounds(bounds, true);
        boolean result;
        if (!bounds.isEmpty()) {
            result = true;
        } else if (bounds.width() > 1.0F && bounds.height() > 1.0F) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Marker interface with no methods; buildPathWithListener casts it to
     * ShapedBackgroundDrawable.PathListener.
     */
    public interface EdgeListener {
    }
}
