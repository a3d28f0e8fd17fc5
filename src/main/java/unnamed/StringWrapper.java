/*
 * Wraps a non-null string for the evaluator and converts it to the number, boolean and iterator
 * forms. It is compared and hashed by its text alone.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

/** A string value of the evaluator. */
public final class StringWrapper implements Expression {
    public final String value;

    public StringWrapper(String value) {
        if (value == null) throw new IllegalArgumentException("StringValue cannot be null.");
        this.value = value;
    }

    @Override
    public final String asString() {
        return value;
    }

    @Override
    public final Double asNumber() {
        // Surrounding whitespace is ignored, so " 12 " gives 12.0. A blank or empty string gives
        // 0.0, and text such as "abc" gives NaN instead of an error.
        String s = value.trim();
        if (s.isEmpty()) return 0.0;
        try {
            return Double.valueOf(s);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    @Override
    public final Boolean asBoolean() {
        // Any non-empty string is true, including "0", "false" and " ". Only the empty string is
        // false.
        return !value.isEmpty();
    }

    @Override
    public final Iterator<Expression> iterator2() {
        return new CharSequenceIterator(this);
    }

    @Override
    public final Expression evaluate() {
        // Evaluating yields a new wrapper with the same text, which is equal to this one.
        return new StringWrapper(value);
    }

    @Override
    public final Expression call(String name, ScopeEnvironment environment, List<Expression> args) {
        // toString is the only supported call, and it ignores the environment and args. Any other
        // name throws an IllegalArgumentException.
        if ("toString".equals(name)) return this;
        throw new IllegalArgumentException(String.format("%s is not a String function", name));
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof StringWrapper && value.equals(((StringWrapper) o).value);
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }

    @Override
    public final String toString() {
        // The text is wrapped in double quotes for display, so abc shows as "abc".
        return "\"" + value + "\"";
    }
}
