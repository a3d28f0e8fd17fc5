/*
 * Holds a double and prints it in a JavaScript-like form. It is true unless it is zero or NaN,
 * evaluates to itself and supports toString as its only function.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

/** A number value of the evaluator. */
public final class NumberValue implements Expression {
    private final double value;

    public NumberValue(double value) {
        this.value = value;
    }

    @Override
    public final String asString() {
        if (Double.isNaN(value)) return "NaN";
        if (Double.isInfinite(value)) return value > 0 ? "Infinity" : "-Infinity";
        // Whole numbers below 1e21 print without a fraction, so 3.0 gives "3" rather than "3.0".
        // Fractional or larger values keep Java's form; for example, 1e21 gives "1.0E21".
        if (value == Math.rint(value) && Math.abs(value) < 1e21) {
            if (Math.abs(value) < Long.MAX_VALUE) return String.valueOf((long) value);
            // Whole values too large for a long, such as 1e19, go through BigDecimal so that every
            // digit prints: "10000000000000000000".
            return new BigDecimal(String.valueOf(value)).toPlainString();
        }
        return String.valueOf(value);
    }

    @Override
    public final Double asNumber() {
        return value;
    }

    @Override
    public final Boolean asBoolean() {
        return !Double.isNaN(value) && value != 0;
    }

    @Override
    public final Iterator<Expression> iterator2() {
        return null;
    }

    @Override
    public final Expression evaluate() {
        return this;
    }

    @Override
    public final Expression call(String name, ScopeEnvironment environment, List<Expression> args) {
        if ("toString".equals(name)) return new StringWrapper(asString());
        // Any other name throws, with a message built from the printed number; for example, 5.0
        // and "foo" give "5.foo is not a function."
        throw new IllegalArgumentException(String.format("%s is not a function.", asString() + "." + name));
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof NumberValue && value == ((NumberValue) o).value;
    }

    @Override
    public final int hashCode() {
        return Double.valueOf(value).hashCode();
    }
}
