/*
 * Maps long keys to values through two parallel arrays kept sorted by key and searched with binary
 * search. Entries can hold the DELETED sentinel while mGarbage is set; compact squeezes them out.
 * put, insert, size, valueAt and toString run compact first when needed, so indexes refer only to
 * live entries. put appends a key larger than the last directly; other keys go through insert.
 */
package unnamed;

public class LongSparseMap<E> implements Cloneable
{
    /**
     * Sentinel stored in mValues for a removed entry; get treats it as absent and compact drops
     * it.
     */
    public static final Object DELETED = new Object();
    /**
     * True while DELETED slots may sit in mValues; compact clears it.
     */
    public boolean mGarbage = false;
    /**
     * mKeys[0..mSize) stays in ascending order, with mValues[i] paired to mKeys[i]; slots past
     * mSize are spare capacity.
     */
    public long[] mKeys;
    public Object[] mValues;
    public int mSize;

    public LongSparseMap()
    {
        int initialCapacity = ArrayHelpers.idealCapacity(10);
        mKeys = new long[initialCapacity];
        mValues = new Object[initialCapacity];
    }

    public void put(long key, E value)
    {
        int i = mSize;
        // A key not above the last one could land inside the array or repeat an existing key, so
        // insert handles it. With keys 10 and 20, put(15) goes to insert while put(30) is
        // appended.
        if (i != 0 && key <= mKeys[i - 1])
        {
            insert(key, value);
            return;
        }
        // Dropping deleted entries may free a slot and avoid growing the arrays.
        if (mGarbage && i >= mKeys.length)
        {
            compact();
        }
        final int n = mSize;
        if (n >= mKeys.length)
        {
            final int n2 = ArrayHelpers.idealCapacity(n + 1);
            final long[] mKeys2 = new long[n2];
            final Object[] mValues2 = new Object[n2];
            System.arraycopy(mKeys, 0, mKeys2, 0, mKeys.length);
            System.arraycopy(mValues, 0, mValues2, 0, mValues.length);
            mKeys = mKeys2;
            mValues = mValues2;
        }
        mKeys[n] = key;
        mValues[n] = value;
        mSize = n + 1;
    }

    public void clear()
    {
        // Only values are nulled; keys and capacity stay, and mSize 0 hides the stale keys.
        final int mSize = this.mSize;
        final Object[] mValues = this.mValues;
        for (int i = 0; i < mSize; ++i)
        {
            mValues[i] = null;
        }
        this.mSize = 0;
        mGarbage = false;
    }

    @Override
    public LongSparseMap<E> clone()
    {
        LongSparseMap<E> clone;
        try
        {
            // super.clone would share both arrays, so each is cloned; the value objects themselves
            // are shared by both maps.
            clone = (LongSparseMap<E>) super.clone();
            clone.mKeys = this.mKeys.clone();
            clone.mValues = this.mValues.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            throw new AssertionError((Object) ex);
        }
        return clone;
    }

    public final void compact()
    {
        final int mSize = this.mSize;
        final long[] mKeys = this.mKeys;
        final Object[] mValues = this.mValues;
        int j = 0;
        // j counts live entries kept so far; each live entry moves down to j and its old slot is
        // nulled. Values A, DELETED, B become A, B with mSize 2.
        for (int i = 0; i < mSize; ++i)
        {
            final Object o = mValues[i];
            if (o != LongSparseMap.DELETED)
            {
                if (i != j)
                {
                    mKeys[j] = mKeys[i];
                    mValues[j] = o;
                    mValues[i] = null;
                }
                ++j;
            }
        }
        mGarbage = false;
        this.mSize = j;
    }

    public E get(long key)
    {
        return get(key, null);
    }

    public E get(long key, E valueIfKeyNotFound)
    {
        int i = ArrayHelpers.binarySearch(mKeys, this.mSize, key);
        // A negative index means the key is absent; a DELETED slot also yields the default.
        if (i >= 0 && mValues[i] != LongSparseMap.DELETED)
        {
            return (E) mValues[i];
        }
        return valueIfKeyNotFound;
    }

    public void insert(long key, E value)
    {
        int i = ArrayHelpers.binarySearch(mKeys, this.mSize, key);
        if (i >= 0)
        {
            mValues[i] = value;
        }
        else
        {
            // A miss returns the complement of the insertion point, so ~ recovers it; keys 10, 20,
            // 30 and key 25 give position 2.
            i = ~i;
            // A deleted slot at that position can take the key in place, since the order around it
            // still holds.
            if (i < this.mSize && mValues[i] == LongSparseMap.DELETED)
            {
                mKeys[i] = key;
                mValues[i] = value;
                return;
            }
            if (mGarbage && this.mSize >= mKeys.length)
            {
                compact();
                // compact moves entries, so the insertion point is searched again.
                i = ~ArrayHelpers.binarySearch(mKeys, this.mSize, key);
            }
            if (this.mSize >= mKeys.length)
            {
                final int n = ArrayHelpers.idealCapacity(this.mSize + 1);
                final long[] mKeys2 = new long[n];
                final Object[] mValues2 = new Object[n];
                System.arraycopy(mKeys, 0, mKeys2, 0, mKeys.length);
                System.arraycopy(mValues, 0, mValues2, 0, mValues.length);
                mKeys = mKeys2;
                mValues = mValues2;
            }
            // Shifts the tail one slot right to open slot i.
            if (this.mSize - i != 0)
            {
                System.arraycopy(mKeys, i, mKeys, i + 1, this.mSize - i);
                System.arraycopy(mValues, i, mValues, i + 1, this.mSize - i);
            }
            mKeys[i] = key;
            mValues[i] = value;
            ++this.mSize;
        }
    }

    public int size()
    {
        // Compacts first so the count excludes deleted entries.
        if (mGarbage)
        {
            compact();
        }
        return this.mSize;
    }

    public E valueAt(int index)
    {
        // Compacting first makes index count only live entries, in key order.
        if (mGarbage)
        {
            compact();
        }
        return (E) mValues[index];
    }

    @Override
    public String toString()
    {
        if (size() <= 0)
        {
            return "{}";
        }
        final StringBuilder sb = new StringBuilder(this.mSize * 28);
        sb.append('{');
        for (int i = 0; i < this.mSize; ++i)
        {
            if (i > 0)
            {
                sb.append(", ");
            }
            if (mGarbage)
            {
                compact();
            }
            sb.append(mKeys[i]);
            sb.append('=');
            final E value = valueAt(i);
            // A map holding itself prints as a marker instead of recursing into its own toString.
            if (value != this)
            {
                sb.append((Object) value);
            }
            else
            {
                sb.append("(this Map)");
            }
        }
        sb.append('}');
        return sb.toString();
    }
}
