/*
 * The evaluator's null value: it reads as the string "null", the number 0.0 and false. It
 * evaluates to the shared Expression.NULL, throws on any function call and equals any other
 * NullValue instance.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

/** The null value of the evaluator. */
public final class NullValue implements Expression {
    @Override
    public final String asString() {
        return "null";
    }

    @Override
    public final Double asNumber() {
        return 0.0;
    }

    @Override
    public final Boolean asBoolean() {
        return Boolean.FALSE;
    }

    @Override
    public final Iterator<Expression> iterator2() {
        return null;
    }

    @Override
    public final Expression evaluate() {
        return Expression.NULL;
    }

    @Override
    public final Expression call(String name, ScopeEnvironment environment, List<Expression> args) {
        throw new IllegalStateException(String.format("null has no function %s", name));
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof NullValue;
    }

    @Override
    public final int hashCode() {
        // A constant hash fits equals, under which all NullValue instances are equal.
        return 1;
    }
}
