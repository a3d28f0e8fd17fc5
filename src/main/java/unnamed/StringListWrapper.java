/*
 * A read-only view over another ExtendedList. Reads go to the wrapped list, addItem throws, and
 * iteration uses ReadOnlyStringIterator. get turns a ByteString element into a UTF-8 string on
 * each read and does not store the result back.
 */
package unnamed;

import java.util.AbstractList;
import java.util.List;
import java.util.ListIterator;

/** protobuf-lite's UnmodifiableLazyStringList: a read-only view of a lazy string list. */
public final class StringListWrapper extends AbstractList implements ExtendedList {
    public final ExtendedList list;

    public StringListWrapper(ExtendedList list) {
        this.list = list;
    }

    @Override
    public Object get(int index) {
        Object o = list.get(index);
        return o instanceof ByteString ? ((ByteString) o).toStringInternal(java.nio.charset.StandardCharsets.UTF_8) : (String) o;
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public ListIterator listIterator(int index) {
        return new ReadOnlyStringIterator(this, index);
    }

    @Override
    public ExtendedList copy() {
        // Returns itself because nothing can be changed through this view.
        return this;
    }

    @Override
    public void addItem(ByteString element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<?> toList() {
        return list.toList();
    }

    @Override
    public Object getItem(int index) {
        // Unlike get, this returns the raw element, which may still be a ByteString.
        return list.getItem(index);
    }
}
