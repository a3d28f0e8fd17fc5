/*
 * Expression for an undefined value. As a number it is NaN, as a boolean false, and as a string
 * "undefined". Calling any function on it throws, and evaluating it returns the shared
 * Expression.UNDEFINED constant.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class UndefinedValue implements Expression {
    @Override // unnamed.Expression
    public final Double asNumber() {
        return Double.valueOf(Double.NaN);
    }

    @Override // unnamed.Expression
    public final Boolean asBoolean() {
        return Boolean.FALSE;
    }

    @Override // unnamed.Expression
    public final Iterator<Expression> iterator2() {
        // Returns null, not an empty iterator, so callers must check for null before iterating.
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any two UndefinedValue instances compare equal, so every instance counts as the same
        // value.
        return obj instanceof UndefinedValue;
    }

    @Override // unnamed.Expression
    public final Expression call(String str, ScopeEnvironment scopeEnvironment, List<Expression> list) {
        // The message carries the requested function name; for example, "foo" gives "Undefined has
        // no function foo".
        throw new IllegalStateException(String.format("Undefined has no function %s", str));
    }

    @Override // unnamed.Expression
    public final Expression evaluate() {
        // Returns the shared constant, not this instance; the two compare equal through equals.
        return Expression.UNDEFINED;
    }

    @Override // unnamed.Expression
    public final String asString() {
        return "undefined";
    }
}
