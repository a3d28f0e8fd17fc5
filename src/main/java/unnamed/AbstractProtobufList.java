/*
 * Starts mutable. makeImmutable clears isMutable, after which ensureIsMutable throws
 * UnsupportedOperationException for any caller about to change the list.
 */
package unnamed;

import java.util.AbstractList;

/** protobuf-lite's AbstractProtobufList: a list that can be frozen. */
public abstract class AbstractProtobufList<E> extends AbstractList<E> implements ProtoList<E> {
    public boolean isMutable = true;

    @Override
    public boolean isModifiable() {
        return isMutable;
    }

    @Override
    public final void makeImmutable() {
        isMutable = false;
    }

    protected void ensureIsMutable() {
        if (!isMutable) throw new UnsupportedOperationException();
    }
}
