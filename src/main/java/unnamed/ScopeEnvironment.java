/*
 * Nested variable scope for a script interpreter. Each environment maps names to Expression values
 * and links to a parent, and a name is searched from the innermost scope outward. Evaluation goes
 * to the shared Interpreter along with this scope, and createChild makes a nested scope that uses
 * the same interpreter.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ScopeEnvironment {
    public final Map<String, Expression> variables = new HashMap<>();
    /**
     * Only key presence counts; a name listed here makes define and assign in this scope do
     * nothing.
     */
    public final Map<String, Boolean> constants = new HashMap<>();
    public final ScopeEnvironment parent;
    public final Interpreter interpreter;

    public ScopeEnvironment(ScopeEnvironment parent, Interpreter interpreter) {
        this.parent = parent;
        this.interpreter = interpreter;
    }

    public final Expression evaluate(Expression expression) {
        return interpreter.evaluate(this, expression);
    }

    /**
     * Runs statements in order and returns the first ControlValue unchanged so the caller can
     * act on it. An empty block returns UNDEFINED.
     */
    public final Expression evaluateBlock(ScriptBlock block) {
        Expression last = Expression.UNDEFINED;
        Iterator<Integer> it = block.statementIndices();
        while (it.hasNext()) {
            int index = it.next();
            last = interpreter.evaluate(this, block.statementAt(index));
            if (last instanceof ControlValue) {
                break;
            }
        }
        return last;
    }

    public final ScopeEnvironment createChild() {
        return new ScopeEnvironment(this, interpreter);
    }

    public final boolean isDefined(String name) {
        if (variables.containsKey(name)) {
            return true;
        }
        if (parent != null) {
            return parent.isDefined(name);
        }
        return false;
    }

    public final void assign(String name, Expression value) {
        // If the name is not local but an outer scope has it, the outer binding is updated.
        // Otherwise the write happens here and creates a local if no scope has the name.
        if (!variables.containsKey(name) && parent != null && parent.isDefined(name)) {
            parent.assign(name, value);
        } else {
            // A constant in this scope turns the assignment into a silent no-op.
            if (constants.containsKey(name)) return;
            if (value == null) {
                // A null value removes the local binding, so later lookups fall through to outer
                // scopes.
                variables.remove(name);
            } else {
                variables.put(name, value);
            }
        }
    }

    public final void define(String name, Expression value) {
        // define always writes to this scope and shadows any outer binding; for example, defining
        // x in a child leaves the parent's x unchanged.
        if (constants.containsKey(name)) {
            return;
        }
        if (value == null) {
            variables.remove(name);
        } else {
            variables.put(name, value);
        }
    }

    public final Expression lookup(String name) {
        if (variables.containsKey(name)) {
            return variables.get(name);
        }
        if (parent == null) {
            // Example: a root holds b and its child holds a; lookup("b") on the child returns the
            // root's value, while lookup("c") reaches the root and throws "c is not defined".
            throw new IllegalArgumentException(String.format("%s is not defined", name));
        }
        return parent.lookup(name);
    }
}
