/*
 * A growable list of primitive longs backed by an array and a separate size count.
 */
package unnamed;

import java.util.Arrays;

/** protobuf-lite's LongArrayList. */
public final class LongArrayList extends AbstractProtobufList<Long> implements LongCallback, PrimitiveListMarker {
    /**
     * One empty list shared by every message field that has no values yet.
     */
    public static final LongArrayList EMPTY_LIST = new LongArrayList(new long[0], 0);

    static {
        // Being frozen, it is rejected by the ensureIsMutable check that set, add and remove run
        // first.
        EMPTY_LIST.makeImmutable();
    }

    /**
     * The capacity can exceed size, and slots from size onward are ignored.
     */
    public long[] array;
    private int size;

    private LongArrayList(long[] array, int size) {
        this.array = array;
        this.size = size;
    }

    @Override
    public LongArrayList mutableCopyWithCapacity(int capacity) {
        // The new capacity must hold every element; extra slots are filled with zeros.
        if (capacity < size) throw new IllegalArgumentException();
        return new LongArrayList(Arrays.copyOf(array, capacity), size);
    }

    public void ensureIndexInRange(int index) {
        if (index < 0 || index >= size) throw new IndexOutOfBoundsException("Index:" + index + ", Size:" + size);
    }

    @Override
    public Long get(int index) {
        ensureIndexInRange(index);
        return array[index];
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public Long set(int index, Long element) {
        ensureIsMutable();
        ensureIndexInRange(index);
        // Assigning a null Long throws a NullPointerException when it is unboxed.
        long previous = array[index];
        array[index] = element;
        return previous;
    }

    @Override
    public void add(int index, Long element) {
        ensureIsMutable();
        // Index equal to size is allowed and appends.
        if (index < 0 || index > size) throw new IndexOutOfBoundsException("Index:" + index + ", Size:" + size);
        // Grows by about half plus one: a full list of 4 gets capacity 7, and an empty array gets
        // 1.
        if (size == array.length) array = Arrays.copyOf(array, size * 3 / 2 + 1);
        System.arraycopy(array, index, array, index + 1, size - index);
        array[index] = element;
        size++;
        // modCount lets iterators detect changes made while they run.
        modCount++;
    }

    @Override
    public Long remove(int index) {
        ensureIsMutable();
        ensureIndexInRange(index);
        long value = array[index];
        // Shifts the tail left by one; the old last slot keeps its value but lies past size.
        System.arraycopy(array, index + 1, array, index, size - index - 1);
        size--;
        modCount++;
        return value;
    }
}
