/*
 * Interpolates a 2D path through keyframe points, where each span between consecutive times is
 * either a straight line or a quarter ellipse, and arcs are traversed at constant speed along
 * their length. The constructor turns per-span mode codes into CurveSegment objects. Each getPos
 * or getSlope call clamps t into the whole time range, picks the segment covering it, and reads
 * position or velocity from that segment. Arc segments hold state: setPoint stores the sine and
 * cosine for t and the getters read them, so every query writes into the segment. The static
 * arcTable is scratch space shared by all segments and rebuilt by each arc constructor.
 */
package unnamed;

import java.util.Arrays;

public class ArcLengthSpline extends androidx.constraintlayout.core.motion.utils.CurveFit {

    /**
     * The caller's array, kept as is and returned by getTimePoints.
     */
    public final double[] timePoints;

    public CurveSegment[] segments;

    public static class CurveSegment {

        // Shared table of normalized cumulative arc lengths along a quarter ellipse
        public static double[] arcTable = new double[91];

        /**
         * Sine and cosine of the angle set by the last setPoint call; getX, getY, getDX and getDY
         * read them, so setPoint must run first.
         */
        public double sinAngle;

        public double cosAngle;

        /**
         * True for mode 3 and for any span too flat in x or y to form an ellipse.
         */
        public boolean isLinear = false;

        /**
         * Mode 1: the path leaves the start moving only in y and arrives moving only in x; mode 2
         * does the reverse.
         */
        public boolean isVertical;

        public double time1;

        public double time2;

        /**
         * Equal start and end times make this infinite.
         */
        public double inverseDuration;

        // Maps time progress to a normalized angle so the arc is traversed at constant speed
        public double[] lookup;

        /**
         * Signed semi-axes chosen so that angle 0 and a quarter turn land on the two endpoints.
         */
        public double ellipseX;

        public double ellipseY;

        // Ellipse center, or the x/y velocities of a linear segment
        public double centerX;

        public double centerY;

        /**
         * For an arc, the polyline length over 90 one-degree chords; for a line, the straight
         * distance.
         */
        public double arcLength;

        /**
         * Constant speed, length divided by duration; for example, length 10 over 2 time units
         * gives 5.
         */
        public double arcVelocity;

        /**
         * Endpoints are stored only for linear segments; arc segments leave them at 0.
         */
        public double x1;

        public double x2;

        public double y1;

        public double y2;

        public CurveSegment(int mode, double time1, double time2, double x1, double y1, double x2, double y2) {
            // Mode 1 gives a vertical-first arc and 3 a line; any other value builds a
            // horizontal-first arc.
            this.isVertical = mode == 1;
            this.time1 = time1;
            this.time2 = time2;
            this.inverseDuration = 1.0 / (time2 - time1);
            if (3 == mode) {
                this.isLinear = true;
            }
            double dx = x2 - x1;
            double dy = y2 - y1;
            // A delta under 0.001 would make an axis almost zero, so a span such as (0,0) to
            // (5,0.0005) is built as a line instead.
            if (!this.isLinear && !(Math.abs(dx) < 0.001) && !(Math.abs(dy) < 0.001)) {
                this.lookup = new double[101];
                boolean vertical = this.isVertical;
                // For mode 1 the centre is (x2, y1): angle 0 gives (x2, y2) and a quarter turn
                // gives (x1, y1). For mode 2 the centre is (x1, y2): angle 0 gives (x1, y1) and a
                // quarter turn gives (x2, y2).
                this.ellipseX = (vertical ? -1 : 1) * dx;
                this.ellipseY = dy * (vertical ? 1 : -1);
                this.centerX = vertical ? x2 : x1;
                this.centerY = vertical ? y1 : y2;
                // Sampling pairs dx with y1 - y2; only chord lengths are used, and they match
                // those of the real arc under either mode's signs.
                double reversedDy = y1 - y2;
                int i = 0;
                double total = 0.0;
                double lastX = 0.0;
                double lastY = 0.0;
                // Samples 91 points one degree apart and stores the running length; index 0 is
                // never written and stays 0.
                while (true) {
                    double[] table = arcTable;
                    if (i >= table.length) {
                        break;
                    }
                    double radians = Math.toRadians(i * 90.0 / (table.length - 1));
                    double sin = Math.sin(radians);
                    double cos = Math.cos(radians);
                    double pointX = sin * dx;
                    double pointY = cos * reversedDy;
                    if (i > 0) {
                        total += Math.hypot(pointX - lastX, pointY - lastY);
                        arcTable[i] = total;
                    }
                    i++;
                    lastY = pointY;
                    lastX = pointX;
                }
                this.arcLength = total;
                int j = 0;
                while (true) {
                    double[] table = arcTable;
                    if (j >= table.length) {
                        break;
                    }
                    // Normalising makes the table run from 0 to 1; for dx = dy = 1 the total is
                    // about 1.5708 and entry 45 becomes about 0.5.
                    table[j] /= total;
                    j++;
                }
                // Inverts the table: for each of 101 evenly spaced length fractions, finds the
                // fraction of the quarter turn that reaches it.
                int k = 0;
                while (true) {
                    double[] values = this.lookup;
                    if (k >= values.length) {
                        break;
                    }
                    double progress = (double) k / (values.length - 1);
                    int found = Arrays.binarySearch(arcTable, progress);
                    if (found >= 0) {
                        this.lookup[k] = found / (double) (arcTable.length - 1);
                    } else if (found == -1) {
                        this.lookup[k] = 0.0;
                    } else {
                        // binarySearch returns -(insertionPoint) - 1, so insertion - 1 is the
                        // first entry above progress; for example, found = -47 interpolates
                        // between entries 45 and 46 and gives (45 + fraction) / 90.
                        int insertion = -found;
                        int below = insertion - 2;
                        double[] table = arcTable;
                        this.lookup[k] = ((progress - table[below]) / (table[insertion - 1] - table[below]) + below) / (table.length - 1);
                    }
                    k++;
                }
                this.arcVelocity = this.arcLength * this.inverseDuration;
                return;
            }
            // Reached for mode 3 and for spans too flat to form an arc.
            this.isLinear = true;
            this.x1 = x1;
            this.x2 = x2;
            this.y1 = y1;
            this.y2 = y2;
            this.arcVelocity = (this.arcLength = Math.hypot(dy, dx)) * this.inverseDuration;
            double end = this.time2;
            double start = this.time1;
            // For lines, centerX and centerY hold the constant x and y velocities that getSlope
            // returns.
            this.centerX = dx / (end - start);
            this.centerY = dy / (end - start);
        }

        /**
         * Differentiates (ellipseX sin a, ellipseY cos a) with respect to a, then rescales the
         * vector to length arcVelocity; the sign flips for vertical segments because their angle
         * runs backwards in time.
         */
        public double getDX() {
            double velocityX = this.ellipseX * this.cosAngle;
            double velocityY = -this.ellipseY * this.sinAngle;
            double scale = this.arcVelocity / Math.hypot(velocityX, velocityY);
            return (this.isVertical ? -velocityX : velocityX) * scale;
        }

        public double getDY() {
            double velocityX = this.ellipseX * this.cosAngle;
            double velocityY = -this.ellipseY * this.sinAngle;
            double scale = this.arcVelocity / Math.hypot(velocityX, velocityY);
            return this.isVertical ? -velocityY * scale : velocityY * scale;
        }

        /**
         * Plain interpolation with no clamping; callers clamp t first.
         */
        public double getLinearX(double t) {
            double progress = (t - this.time1) * this.inverseDuration;
            double startX = this.x1;
            return (this.x2 - startX) * progress + startX;
        }

        public double getLinearY(double t) {
            double progress = (t - this.time1) * this.inverseDuration;
            double startY = this.y1;
            return (this.y2 - startY) * progress + startY;
        }

        public double getX() {
            double center = this.centerX;
            return this.ellipseX * this.sinAngle + center;
        }

        public double getY() {
            double center = this.centerY;
            return this.ellipseY * this.cosAngle + center;
        }

        public void setPoint(double t) {
            // Vertical segments count progress down from time2, so their angle falls from a
            // quarter turn at time1 to 0 at time2.
            double progress = (this.isVertical ? this.time2 - t : t - this.time1) * this.inverseDuration;
            double fraction = 0.0;
            if (!(progress <= 0.0)) {
                fraction = 1.0;
                if (!(progress >= 1.0)) {
                    double[] values = this.lookup;
                    double scaled = progress * (values.length - 1);
                    int index = (int) scaled;
                    // Interpolates the lookup; progress 0.255 gives scaled 25.5, index 25 and the
                    // midpoint of lookup[25] and lookup[26]. Progress below 1 keeps index + 1 at
                    // or below 100.
                    fraction = (values[index + 1] - values[index]) * (scaled - index) + values[index];
                }
            }
            // Quarter turn: fraction of pi / 2
            double angle = fraction * 1.5707963267948966;
            this.sinAngle = Math.sin(angle);
            this.cosAngle = Math.cos(angle);
        }
    }

    public ArcLengthSpline(int[] modes, double[] times, double[][] points) {
        this.timePoints = times;
        this.segments = new CurveSegment[(times.length - 1)];
        int i = 0;
        // lastMode remembers the last curved mode so code 3 alternates, and since it starts at 1
        // the first code 3 gives 2. Code 0 leaves it alone, and an unknown code repeats the
        // previous segment's mode; for example, {3,3,0,3} gives modes 2, 1, 3, 2.
        int lastMode = 1;
        int mode = 1;
        while (true) {
            CurveSegment[] currentSegments = this.segments;
            if (i < currentSegments.length) {
                int type = modes[i];
                if (type == 0) {
                    mode = 3;
                } else if (type == 1) {
                    lastMode = 1;
                    mode = 1;
                } else if (type == 2) {
                    lastMode = 2;
                    mode = 2;
                } else if (type == 3) {
                    lastMode = lastMode == 1 ? 2 : 1;
                    mode = lastMode;
                }
                // Needs at least two times, a mode for each span and an x, y pair for each time.
                currentSegments[i] = new CurveSegment(mode, times[i], times[i + 1], points[i][0], points[i][1], points[i + 1][0], points[i + 1][1]);
                i++;
            } else {
                return;
            }
        }
    }

    @Override
    public double getPos(double t, int dimension) {
        CurveSegment[] curveSegments = this.segments;
        // Clamping makes queries before the first time or after the last time return the end
        // positions.
        if (t < curveSegments[0].time1) {
            t = curveSegments[0].time1;
        } else if (t > curveSegments[curveSegments.length - 1].time2) {
            t = curveSegments[curveSegments.length - 1].time2;
        }
        // At a shared boundary time the earlier segment answers, since the test is t <= time2.
        for (int i = 0; i < this.segments.length; i++) {
            if (t <= this.segments[i].time2) {
                if (this.segments[i].isLinear) {
                    if (dimension == 0) {
                        return this.segments[i].getLinearX(t);
                    }
                    return this.segments[i].getLinearY(t);
                }
                this.segments[i].setPoint(t);
                if (dimension == 0) {
                    return this.segments[i].getX();
                }
                return this.segments[i].getY();
            }
        }
        // Reached only when t is NaN, because every comparison then fails.
        return Double.NaN;
    }

    /**
     * out must hold at least two entries; with a NaN t it is left unchanged.
     */
    @Override
    public void getPos(double t, double[] out) {
        CurveSegment[] curveSegments = this.segments;
        if (t < curveSegments[0].time1) {
            t = curveSegments[0].time1;
        }
        if (t > curveSegments[curveSegments.length - 1].time2) {
            t = curveSegments[curveSegments.length - 1].time2;
        }
        for (int i = 0; i < this.segments.length; i++) {
            if (t <= this.segments[i].time2) {
                if (this.segments[i].isLinear) {
                    out[0] = this.segments[i].getLinearX(t);
                    out[1] = this.segments[i].getLinearY(t);
                    return;
                }
                this.segments[i].setPoint(t);
                out[0] = this.segments[i].getX();
                out[1] = this.segments[i].getY();
                return;
            }
        }
    }

    @Override
    public void getPos(double t, float[] out) {
        CurveSegment[] curveSegments = this.segments;
        if (t < curveSegments[0].time1) {
            t = curveSegments[0].time1;
        } else if (t > curveSegments[curveSegments.length - 1].time2) {
            t = curveSegments[curveSegments.length - 1].time2;
        }
        for (int i = 0; i < this.segments.length; i++) {
            if (t <= this.segments[i].time2) {
                if (this.segments[i].isLinear) {
                    out[0] = (float) this.segments[i].getLinearX(t);
                    out[1] = (float) this.segments[i].getLinearY(t);
                    return;
                }
                this.segments[i].setPoint(t);
                out[0] = (float) this.segments[i].getX();
                out[1] = (float) this.segments[i].getY();
                return;
            }
        }
    }

    /**
     * Returns velocity per dimension, not dy/dx: dimension 0 gives x and any other value gives y.
     */
    @Override
    public double getSlope(double t, int dimension) {
        CurveSegment[] curveSegments = this.segments;
        if (t < curveSegments[0].time1) {
            t = curveSegments[0].time1;
        }
        if (t > curveSegments[curveSegments.length - 1].time2) {
            t = curveSegments[curveSegments.length - 1].time2;
        }
        for (int i = 0; i < this.segments.length; i++) {
            if (t <= this.segments[i].time2) {
                if (this.segments[i].isLinear) {
                    if (dimension == 0) {
                        return this.segments[i].centerX;
                    }
                    return this.segments[i].centerY;
                }
                this.segments[i].setPoint(t);
                if (dimension == 0) {
                    return this.segments[i].getDX();
                }
                return this.segments[i].getDY();
            }
        }
        return Double.NaN;
    }

    @Override
    public void getSlope(double t, double[] out) {
        CurveSegment[] curveSegments = this.segments;
        if (t < curveSegments[0].time1) {
            t = curveSegments[0].time1;
        } else if (t > curveSegments[curveSegments.length - 1].time2) {
            t = curveSegments[curveSegments.length - 1].time2;
        }
        for (int i = 0; i < this.segments.length; i++) {
            if (t <= this.segments[i].time2) {
                if (this.segments[i].isLinear) {
                    out[0] = this.segments[i].centerX;
                    out[1] = this.segments[i].centerY;
                    return;
                }
                this.segments[i].setPoint(t);
                out[0] = this.segments[i].getDX();
                out[1] = this.segments[i].getDY();
                return;
            }
        }
    }

    /**
     * The same array the constructor received.
     */
    @Override
    public double[] getTimePoints() {
        return this.timePoints;
    }
}
