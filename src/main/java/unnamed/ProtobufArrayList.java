/*
 * A protobuf list backed by an ArrayList. Reads go straight to the backing list, while set, add
 * and remove first check that the list is still mutable. One empty instance is frozen when the
 * class loads, for sharing, and a list grows by returning a new list from mutableCopyWithCapacity.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** protobuf-lite's ProtobufArrayList. */
public final class ProtobufArrayList<E> extends AbstractProtobufList<E> {
    public static final ProtobufArrayList<Object> EMPTY_LIST = new ProtobufArrayList<>(new ArrayList<>(0));

    static {
        // The shared empty list is frozen, so writes to it are refused through ensureIsMutable
        // instead of changing it for every holder.
        EMPTY_LIST.makeImmutable();
    }

    private final List<E> list;

    private ProtobufArrayList(List<E> list) {
        this.list = list;
    }

    @Override
    public ProtobufArrayList<E> mutableCopyWithCapacity(int capacity) {
        // The capacity must hold all current elements; for example, asking a list of 5 for a
        // capacity of 3 throws.
        if (capacity < size()) throw new IllegalArgumentException();
        List<E> newList = new ArrayList<>(capacity);
        newList.addAll(list);
        return new ProtobufArrayList<>(newList);
    }

    @Override
    public E get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public E set(int index, E element) {
        ensureIsMutable();
        return list.set(index, element);
    }

    @Override
    public void add(int index, E element) {
        ensureIsMutable();
        list.add(index, element);
        // modCount goes up on add and remove so AbstractList iterators can detect the change; set
        // leaves it alone because the size does not change.
        modCount++;
    }

    @Override
    public E remove(int index) {
        ensureIsMutable();
        modCount++;
        return list.remove(index);
    }
}
