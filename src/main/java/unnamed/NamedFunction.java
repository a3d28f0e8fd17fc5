/*
 * Base for callable values in an expression language: a function known by its name that also acts
 * as a key-value object holding properties. Subclasses supply invoke; as a value it renders as its
 * name, reads as NaN and true, and evaluates to itself. Equality and hashing use only the name, so
 * two functions with the same name are equal whatever their properties or subclass.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class NamedFunction implements Expression, KeyValueStore {
    public final String name;
    /**
     * Per-instance properties; a missing key reads back as Expression.UNDEFINED rather than null.
     */
    public final Map<String, Expression> properties = new HashMap<>();

    public NamedFunction(final String name) {
        this.name = name;
    }

    /**
     * @return the string representation of this function
     */
    @Override
    public final String asString() {
        return name;
    }

    /**
     * @return always NaN
     */
    @Override
    public final Double asNumber() {
        return Double.NaN;
    }

    /**
     * @return always true
     */
    @Override
    public final Boolean asBoolean() {
        return true;
    }

    @Override
    public final Iterator<Expression> iterator2() {
        // The ObjectIterator is built over the property names only, not over their values.
        Iterator<String> keyIterator = properties.keySet().iterator();
        return new ObjectIterator(keyIterator);
    }

    @Override
    public final boolean contains(final String propName) {
        return properties.containsKey(propName);
    }

    @Override
    public final Expression get(final String propName) {
        return properties.containsKey(propName) ? properties.get(propName) : Expression.UNDEFINED;
    }

    /**
     * Putting null deletes the property, so get then returns UNDEFINED and contains returns false.
     */
    @Override
    public final void put(final String propName, final Expression propValue) {
        if (propValue == null) {
            properties.remove(propName);
        } else {
            properties.put(propName, propValue);
        }
    }

    @Override
    public final Expression call(final String methodName, final ScopeEnvironment scopeEnv, final List<Expression> args) {
        Expression ret;

        if ("toString".equals(methodName)) {
            ret = new StringWrapper(name);
        } else {
            ret = EvalUtils.callMethod(this, new StringWrapper(methodName), scopeEnv, args);
        }

        return ret;
    }

    @Override
    public Expression evaluate() {
        return this;
    }

    public abstract Expression invoke(ScopeEnvironment scopeEnv, List<Expression> args);

    /**
     * Generate the hash code for this function instance
     *
     * @return the calculated hash code
     */
    @Override
    public final int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    /**
     * A function with a null name equals only itself, through the identity check, and hashes to 0.
     */
    @Override
    public final boolean equals(final Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof NamedFunction)) {
            return false;
        }
        NamedFunction other = (NamedFunction) object;
        return name != null ? name.equals(other.name) : false;
    }
}
