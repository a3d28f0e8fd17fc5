/*
 * Wraps a boolean for the expression evaluator, which reads it as the string "true" or "false",
 * the number 1.0 or 0.0, or a boolean; toString is the only method name it answers.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

/** A boolean value of the evaluator. */
public final class BooleanValue implements Expression {
    private final boolean value;

    public BooleanValue(Boolean value) {
        // A null Boolean is taken as false.
        this.value = value == null ? false : value;
    }

    @Override
    public final String asString() {
        return Boolean.toString(value);
    }

    @Override
    public final Double asNumber() {
        return value ? 1.0 : 0.0;
    }

    @Override
    public final Boolean asBoolean() {
        return value;
    }

    @Override
    public final Iterator<Expression> iterator2() {
        // A boolean cannot be iterated: callers get null, not an empty iterator.
        return null;
    }

    @Override
    public final Expression evaluate() {
        // Evaluating gives a new, equal value.
        return new BooleanValue(value);
    }

    @Override
    public final Expression call(String name, ScopeEnvironment environment, List<Expression> args) {
        if ("toString".equals(name)) return new StringWrapper(asString());
        // Any other name fails, e.g. "true.foo is not a function."
        throw new IllegalArgumentException(String.format("%s.%s is not a function.", value, name));
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof BooleanValue && value == ((BooleanValue) o).value;
    }

    @Override
    public final int hashCode() {
        return Boolean.valueOf(value).hashCode();
    }
}
