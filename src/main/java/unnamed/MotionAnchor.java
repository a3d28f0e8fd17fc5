/*
 * Configures a touch anchor for a MotionLayout from XML attributes. The constructor copies only
 * the attributes present in the XML into fields. An anchor side index and a drag direction index
 * are resolved through two static tables into an anchor point and a direction vector. flipAnchors
 * rewrites rows of those shared tables and then recomputes this instance's derived values. Other
 * instances keep their previous values until they recompute them. getViewBounds reports the
 * rectangle of an optional region view.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.motion.widget.MotionLayout;

import org.xmlpull.v1.XmlPullParser;

public class MotionAnchor {
    /**
     * Each row is an (x, y) pair of fractions of the view size. flipAnchors reassigns rows 5 and
     * 6.
     */
    public static final float[][] ANCHOR_POINTS = {
            {0.5f, 0.0f}, {0.0f, 0.5f}, {1.0f, 0.5f}, {0.5f, 1.0f}, {0.5f, 0.5f},
            {0.0f, 0.5f}, {1.0f, 0.5f} };

    /**
     * Each row is an (x, y) direction vector. flipAnchors reassigns rows 4 and 5.
     */
    public static final float[][] DIRECTIONS = {
            {0.0f, -1.0f}, {0.0f, 1.0f}, {-1.0f, 0.0f}, {1.0f, 0.0f}, {-1.0f, 0.0f},
            {1.0f, 0.0f} };

    public float lastX;
    public float lastY;

    public int anchorSide = 0;
    public int dragDirection = 0;
    public int behavior = 0;

    /**
     * A value of -1 means no view is set. getViewBounds returns null when regionId is -1.
     */
    public int anchorId = -1;
    public int regionId = -1;
    public int boundsId = -1;

    /**
     * With no attributes given, the anchor sits at the center and the direction points down, (0,
     * 1).
     */
    public float anchorY = 0.5f;
    public float anchorX = 0.5f;
    public float directionX = 0.0f;
    public float directionY = 1.0f;

    public boolean touched = false;
    public float[] point = new float[2];

    public float maxVelocity = 4.0f;
    public float maxAcceleration = 1.2f;
    public boolean moveWhenAtTop = true;
    public float dragScale = 1.0f;
    public int scrollFlags = 0;
    public final MotionLayout motionLayout;
    public float dragThreshold = 10.0f;

    public MotionAnchor(Context context, MotionLayout layout, XmlPullParser xmlPullParser) {
        motionLayout = layout;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(Xml.asAttributeSet(xmlPullParser), StyleableIds.motionAnchor);
        int indexCount = obtainStyledAttributes.getIndexCount();
        // getIndexCount covers only the attributes actually present, so the others keep the
        // defaults above.
        for (int i = 0; i < indexCount; i++) {
            int index = obtainStyledAttributes.getIndex(i);
            if (index == 9) {
                anchorId = obtainStyledAttributes.getResourceId(index, anchorId);
            } else if (index == 10) {
                // The side value is used directly as a table row and must lie in 0..6. For
                // example, 3 gives an anchor at (0.5, 1.0).
                anchorSide = obtainStyledAttributes.getInt(index, anchorSide);
                anchorX = ANCHOR_POINTS[anchorSide][0];
                anchorY = ANCHOR_POINTS[anchorSide][1];
            } else if (index == 0) {
                // The direction value must lie in 0..5. For example, 2 gives the direction (-1,
                // 0).
                dragDirection = obtainStyledAttributes.getInt(index, dragDirection);
                directionX = DIRECTIONS[dragDirection][0];
                directionY = DIRECTIONS[dragDirection][1];
            } else if (index == 5) {
                maxVelocity = obtainStyledAttributes.getFloat(index, maxVelocity);
            } else if (index == 4) {
                maxAcceleration = obtainStyledAttributes.getFloat(index, maxAcceleration);
            } else if (index == 6) {
                moveWhenAtTop = obtainStyledAttributes.getBoolean(index, moveWhenAtTop);
            } else if (index == 1) {
                dragScale = obtainStyledAttributes.getFloat(index, dragScale);
            } else if (index == 2) {
                dragThreshold = obtainStyledAttributes.getFloat(index, dragThreshold);
            } else if (index == 11) {
                regionId = obtainStyledAttributes.getResourceId(index, regionId);
            } else if (index == 8) {
                behavior = obtainStyledAttributes.getInt(index, behavior);
            } else if (index == 7) {
                scrollFlags = obtainStyledAttributes.getInteger(index, 0);
            } else if (index == 3) {
                boundsId = obtainStyledAttributes.getResourceId(index, 0);
            }
        }
        // The TypedArray goes back to the framework pool here and must not be read after this
        // point.
        obtainStyledAttributes.recycle();
    }

    /**
     * Fills the caller's rect with the region view's left, top, right and bottom, and returns that
     * same rect. It returns null when no region is set or the view is not found in viewGroup.
     */
    public RectF getViewBounds(ViewGroup viewGroup, RectF rectF) {
        if (regionId == -1) {
            return null;
        }
        View findViewById = viewGroup.findViewById(regionId);
        if (findViewById == null) {
            return null;
        }
        rectF.set(findViewById.getLeft(), findViewById.getTop(), findViewById.getRight(), findViewById.getBottom());
        return rectF;
    }

    /**
     * When flipped is true, row 4 becomes (1, 0), row 5 becomes (-1, 0), anchor 5 becomes (1, 0.5)
     * and anchor 6 becomes (0, 0.5). When false, each pair is swapped back.
     */
    public void flipAnchors(boolean flipped) {
        if (flipped) {
            DIRECTIONS[4] = DIRECTIONS[3];
            DIRECTIONS[5] = DIRECTIONS[2];
            ANCHOR_POINTS[5] = ANCHOR_POINTS[2];
            ANCHOR_POINTS[6] = ANCHOR_POINTS[1];
        } else {
            DIRECTIONS[4] = DIRECTIONS[2];
            DIRECTIONS[5] = DIRECTIONS[3];
            ANCHOR_POINTS[5] = ANCHOR_POINTS[1];
            ANCHOR_POINTS[6] = ANCHOR_POINTS[2];
        }
        // The cached fields must be recomputed because they were copied out of the tables before
        // the rows changed.
        anchorX = ANCHOR_POINTS[anchorSide][0];
        anchorY = ANCHOR_POINTS[anchorSide][1];
        directionX = DIRECTIONS[dragDirection][0];
        directionY = DIRECTIONS[dragDirection][1];
    }

    @Override
    public String toString() {
        return directionX + " , " + directionY;
    }
}
