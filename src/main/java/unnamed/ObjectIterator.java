/*
 * Turns an iterator of property names into evaluator values by wrapping each key in a
 * StringWrapper as it is reached; remove is not supported.
 */
package unnamed;

import java.util.Iterator;

/** Walks property names as string values. */
public final class ObjectIterator implements Iterator<Expression> {
    private final Iterator<String> keys;

    public ObjectIterator(Iterator<String> keys) {
        this.keys = keys;
    }

    @Override
    public boolean hasNext() {
        return keys.hasNext();
    }

    @Override
    public Expression next() {
        return new StringWrapper(keys.next());
    }
}
