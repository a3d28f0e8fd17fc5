/*
 * Draws a circular progress indicator from a CircularProgressIndicatorSpec. drawBackground must
 * run first in each frame. It moves the origin to the indicator's centre, rotates so that angle 0
 * points up, clips to the bounds, and computes direction, strokeWidth, arcRadius and trackRadius.
 * drawPoint, drawLabels and drawRoundedCap all read those values. drawLabels strokes the full
 * track ring. drawPoint strokes one segment, given as start and end fractions of a turn, and uses
 * drawRoundedCap to fill its rounded ends.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.material.progressindicator.CircularProgressIndicatorSpec;

public final class CircularDrawingDelegate extends ChartRenderer<CircularProgressIndicatorSpec> {
    /**
     * Width of the stroke for the current frame: trackThickness scaled by the show/hide fraction.
     */
    public float strokeWidth;
    /**
     * Corner radius of the segment ends, scaled like strokeWidth; 0 turns off the rounded caps.
     */
    public float arcRadius;
    /**
     * Radius of the stroke's centre line, measured from the origin set by drawBackground.
     */
    public float trackRadius;
    // -1 for counter-clockwise and 1 for clockwise.
    public int direction = 1;

    public CircularDrawingDelegate(CircularProgressIndicatorSpec spec) {
        super(spec);
    }

    @Override
    public void drawBackground(
            Canvas canvas,
            float trackThicknessFraction) {
        // Half the size plus the inset is the distance from the corner to the centre. Example:
        // size 40 and inset 4 put the centre at (24, 24).
        float outerEdge =
                model.indicatorSize / 2f
                        + model.indicatorInset;

        canvas.translate(outerEdge, outerEdge);
        // With this rotation, drawArc's angle 0 lies at the top instead of the right, so progress
        // starts at twelve o'clock.
        canvas.rotate(-90f);
        canvas.clipRect(-outerEdge, -outerEdge, outerEdge, outerEdge);

        // Indicator direction 0 draws clockwise, anything else counter-clockwise.
        direction = model.indicatorDirection == 0 ? 1 : -1;

        strokeWidth = model.trackThickness * trackThicknessFraction;
        arcRadius = model.trackCornerRadius * trackThicknessFraction;
        // The centre line sits half a stroke inside indicatorSize. Example: size 40 and thickness
        // 4 give 18, so the stroke spans 16 to 20.
        trackRadius =
                (model.indicatorSize - model.trackThickness) / 2f;

        // Shift the track radius while the stroke grows or shrinks during the show/hide animation.
        if ((drawable.isShowing() && model.showAnimationBehavior == 2)
                || (drawable.isHiding() && model.hideAnimationBehavior == 1)) {
            // Growing the radius keeps the outer edge fixed. Example: thickness 4 at fraction 0.5
            // gives stroke 2 and radius 19, spanning 18 to 20.
            trackRadius += ((1f - trackThicknessFraction) * model.trackThickness / 2f);
        } else if ((drawable.isShowing() && model.showAnimationBehavior == 1)
                || (drawable.isHiding() && model.hideAnimationBehavior == 2)) {
            // Shrinking the radius keeps the inner edge fixed instead: radius 17 with stroke 2
            // spans 16 to 18.
            trackRadius -= ((1f - trackThicknessFraction) * model.trackThickness / 2f);
        }
    }

    @Override
    public void drawPoint(
            Canvas canvas,
            Paint paint,
            float startFraction,
            float endFraction,
            int color) {
        // Nothing to draw for an empty range.
        if (startFraction == endFraction) {
            return;
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);

        // Fractions are parts of a full turn. With direction 1, start 0.25 lies 90 degrees past
        // the top; direction -1 mirrors this.
        float sweepStartAngle = direction * startFraction * 360f;
        // An end that lies before the start wraps around the circle.
        if (!(endFraction >= startFraction)) {
            endFraction += 1f;
        }
        // Example: start 0.9 and end 0.1 become end 1.1, a sweep of 0.2 × 360 = 72 degrees through
        // the top.
        float sweepAngle = direction * (endFraction - startFraction) * 360f;
        canvas.drawArc(
                new RectF(-trackRadius, -trackRadius, trackRadius, trackRadius),
                sweepStartAngle,
                sweepAngle,
                false,
                paint);
        // Rounded corners at both ends unless the arc is a full circle.
        if (arcRadius > 0 && Math.abs(sweepAngle) < 360f) {
            // The caps are filled shapes, so the paint is left in FILL style after this call.
            paint.setStyle(Paint.Style.FILL);
            RectF oval = new RectF(-arcRadius, -arcRadius, arcRadius, arcRadius);
            // The leading cap is drawn at the start angle, and the trailing cap at start plus
            // sweep.
            drawRoundedCap(canvas, paint, strokeWidth, arcRadius, sweepStartAngle, true, oval);
            drawRoundedCap(
                    canvas, paint, strokeWidth, arcRadius, sweepStartAngle + sweepAngle, false, oval);
        }
    }

    @Override
    public void drawLabels(Canvas canvas, Paint paint) {
        // Draws the indicator track.
        int color = com.google.android.material.color.MaterialColors.compositeARGBWithAlpha(model.trackColor, drawable.totalAlpha);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);

        canvas.drawArc(
                new RectF(-trackRadius, -trackRadius, trackRadius, trackRadius),
                /* startAngle= */ 0,
                /* sweepAngle= */ 360f,
                /* useCenter= */ false,
                paint);
    }

    @Override
    public int getCount() {
        // Returns the indicator size plus the inset on each side, which is twice the outerEdge
        // used by drawBackground. Example: 40 + 2 × 4 = 48.
        return model.indicatorSize + (model.indicatorInset * 2);
    }

    @Override
    public int getSeriesCount() {
        // Returns the same value as getCount.
        return model.indicatorSize + (model.indicatorInset * 2);
    }

    public final void drawRoundedCap(
            Canvas canvas,
            Paint paint,
            float indicatorThickness,
            float cornerRadius,
            float angle,
            boolean isLeading,
            RectF oval) {
        // offset places the leading cap behind the segment start and the trailing cap past its
        // end. Multiplying by direction mirrors both caps for counter-clockwise drawing.
        final float offset = isLeading ? -1.0f : 1.0f;

        canvas.save();
        // After this rotation the cap's angle lies on the positive x axis, so the shapes below
        // only need x positions along the radius.
        canvas.rotate(angle);
        // Filling in the whole corner rectangle.
        canvas.drawRect(
                trackRadius - indicatorThickness / 2f + cornerRadius,
                Math.min(0, offset * cornerRadius * direction),
                trackRadius + indicatorThickness / 2f - cornerRadius,
                Math.max(0, offset * cornerRadius * direction),
                paint);
        // Move to the center of the rounded corner circle.
        canvas.translate(trackRadius - indicatorThickness / 2f + cornerRadius, 0);
        // Fill half of the rounded corner.
        canvas.drawArc(oval, 180, -offset * 90 * direction, true, paint);
        // Fill the other half.
        canvas.translate(indicatorThickness - 2 * cornerRadius, 0);
        // The second quarter wedge sits indicatorThickness − 2 × cornerRadius further out.
        // Example: thickness 4 and radius 1 move it by 2.
        canvas.drawArc(oval, 0, offset * 90 * direction, true, paint);
        // Restoring undoes the rotate and both translates, so the next cap starts from the frame
        // set up by drawBackground.
        canvas.restore();
    }
}
