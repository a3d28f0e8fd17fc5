/*
 * A control signal passed through evaluation as an Expression. It evaluates to itself, so it
 * survives repeated evaluation. It converts to its kind name as a string, to NaN as a number and
 * to false as a boolean.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

/** A loop/return control signal of the evaluator (continue, break, return): a block stops at one. */
public final class ControlValue implements Expression {
    /**
     * The signal's name, which asString returns unchanged.
     */
    private final String kind;

    public ControlValue(String kind) {
        this.kind = kind;
    }

    @Override
    public final String asString() {
        return kind;
    }

    @Override
    public final Double asNumber() {
        return Double.NaN;
    }

    @Override
    public final Boolean asBoolean() {
        return Boolean.FALSE;
    }

    @Override
    public final Iterator<Expression> iterator2() {
        // Returns null instead of an iterator, so callers must not iterate a control value.
        return null;
    }

    @Override
    public final Expression evaluate() {
        return this;
    }

    @Override
    public final Expression call(String name, ScopeEnvironment environment, List<Expression> args) {
        // Any function call on a control signal fails with IllegalStateException.
        throw new IllegalStateException(String.format("Control does not have functions"));
    }
}
