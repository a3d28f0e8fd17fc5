/*
 * A list that can be frozen with makeImmutable and copied into a new mutable list with room for
 * more; RandomAccess marks index reads as cheap.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

/** protobuf-lite's Internal.ProtobufList. */
public interface ProtoList<E> extends List<E>, RandomAccess {
    boolean isModifiable();

    void makeImmutable();

    ProtoList<E> mutableCopyWithCapacity(int capacity);
}
