/*
 * Describes a periodic waveform whose rate varies over positions 0 to 1. addPoint keeps sorted
 * (position, value) points with running trapezoid areas under them, integralAt turns a position
 * into an accumulated cycle count from those areas, and evaluate maps that count onto the shape
 * chosen by type. valueAt returns the linearly interpolated rate itself.
 */
package unnamed;

import java.util.Arrays;

public class PeriodicCurve {
    /**
     * integrals[i] is the trapezoid area under values from positions[0] to positions[i], and
     * integrals[0] is always 0.
     */
    public double[] integrals;  // estimated integral
    /**
     * Selects the shape in evaluate: 1 to 6 pick the marked shapes, and any other value gives a
     * sine.
     */
    public int type;
    public float[] values = new float[0];
    public double[] positions = new double[0];

    public void addPoint(double pos, float value) {
        int len = values.length + 1;
        int idx = Arrays.binarySearch(positions, pos);
        if (idx < 0) {
            // A position absent from the list becomes its insertion point, which keeps positions
            // sorted.
            idx = -idx - 1;
        }
        positions = Arrays.copyOf(positions, len);
        values = Arrays.copyOf(values, len);
        integrals = new double[len];
        System.arraycopy(positions, idx, positions, idx + 1, len - idx - 1);
        System.arraycopy(values, idx, values, idx + 1, len - idx - 1);
        positions[idx] = pos;
        values[idx] = value;
        // Example: points (0,1) and (1,3) give integrals [0, 2], since (1+3)*1/2 = 2.
        for (int i = 1; i < len; i++) {
            integrals[i] = integrals[i - 1] + (values[i - 1] + values[i]) * (positions[i] - positions[i - 1]) / 2;
        }
    }

    public double valueAt(double position) {
        double v = 0;
        if (position <= 0) {
            position = 0.00001;
        } else if (position >= 1) {
            position = 0.999999;
        }
        int idx = Arrays.binarySearch(positions, position);
        if (idx > 0) {
            v = 0;
        } else if (idx != 0) {
            // Needs stored points on both sides of the clamped position. Example: points (0,1) and
            // (1,3) at 0.5 give k1=2, c1=1 and v=2.
            idx = -idx - 1;
            double k1 = (values[idx] - values[idx - 1]) / (positions[idx] - positions[idx - 1]);
            double c1 = values[idx - 1] - k1 * positions[idx - 1];
            v = position * k1 + c1;
        }
        return v;
    }


    public double integralAt(double position) {
        double y = 1;
        if (position < 0) {
            position = 0;
        } else if (position > 1) {
            position = 1;
        }
        int idx = Arrays.binarySearch(positions, position);
        if (idx < 0) {
            idx = -idx - 1;
            double k1 = (values[idx] - values[idx - 1]) / (positions[idx] - positions[idx - 1]);
            double c1 = values[idx - 1] - k1 * positions[idx - 1];
            // Adds the exact area of the interpolated line from the previous point. Example:
            // points (0,1) and (1,3) at 0.5 give 2*0.25/2 + 1*0.5 + 0 = 0.75.
            y = k1 * (position * position - positions[idx - 1] * positions[idx - 1]) / 2 + (c1 * (position - positions[idx - 1]) + integrals[idx - 1]);
        } else if (idx == 0) {
            y = 0;
        }
        return y;
    }

    public double evaluate(double position) {
        double y;
        switch (type) {
            case 1: // square
                // Gives +1 in the first half of each cycle and -1 in the second.
                y = Math.signum(.5f - integralAt(position) % 1);
                break;
            case 2: // triangle
                // Example: phase 0 gives 1-|1-2| = 0, and phase 0.25 gives 1-|2-2| = 1.
                y = 1 - Math.abs((integralAt(position) * 4 + 1) % 4 - 2);
                break;
            case 3: // saw
                // Example: phase 0 gives 0, and phase 0.25 gives 1.5 % 2 - 1 = 0.5.
                y = (integralAt(position) * 2 + 1) % 2 - 1;
                break;
            case 4: // reverse saw
                y = 1 - (integralAt(position) * 2 + 1) % 2;
                break;
            case 5:
                y = Math.cos(2 * Math.PI * integralAt(position));
                break;
            case 6: // bounce
                double x = 1 - Math.abs(((integralAt(position) * 4) % 4) - 2);
                // Example: phase 0 gives x=-1 and y=0, and phase 0.25 gives x=0 and y=1.
                y = 1 - x * x;
                break;
            default:
                y = Math.sin(2 * Math.PI * integralAt(position));
                break;
        }
        return y;
    }

    @Override
    public String toString() {
        return "pos =" + Arrays.toString(positions) + " period=" +
                Arrays.toString(values);
    }
}
