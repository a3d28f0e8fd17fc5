package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Map stored in parallel arrays. hashes holds one hash per entry, and array holds keys and values
 * interleaved, so entry i keeps its key at slot 2i and its value at slot 2i+1.
 */
public class IndexedArrayMap<K, V> extends ArrayMapBase<K,V> implements Map<K, V> {
    public CollectionMapHelper<K, V> helper;

    /**
     * Create a new empty ArrayMap.
     */
    public IndexedArrayMap() {
        super();
    }

    /**
     * Create a new ArrayMap with a given initial capacity.
     */
    public IndexedArrayMap(int capacity) {
        super(capacity);
    }

    /** Create a new ArrayMap with the mappings from the given ArrayMap. */
    public IndexedArrayMap(ArrayMapBase<K, V> map) {
        if (map != null) {
            int count = map.size;
            // Capacity is reserved before either branch, so the array copies below never write
            // past the end of hashes or array.
            ensureCapacity(this.size + count);
            // An empty map takes the arrays as they are, otherwise each entry is put.
            if (this.size == 0) {
                if (count > 0) {
                    System.arraycopy(map.hashes, 0, this.hashes, 0, count);
                    // Each entry fills two slots of array, so copying three entries moves six
                    // slots.
                    System.arraycopy(map.array, 0, this.array, 0, count << 1);
                    this.size = count;
                }
            } else {
                for (int i = 0; i < count; ++i) {
                    this.put(map.keyAt(i), map.valueAt(i));
                }
            }
        }
    }

    /**
     * Return a {@link java.util.Set} for iterating over and interacting with all mappings
     * in the array map.
     */
    @Override
    public Set<Entry<K, V>> entrySet() {
        CollectionMapHelper<K, V> mapHelper = getHelper();
        // The view is built on first request and cached in the helper, so every call returns the
        // same view over this map.
        if (mapHelper.entrySet == null) {
            mapHelper.entrySet = mapHelper.new EntrySet();
        }
        return mapHelper.entrySet;
    }

    /**
     * Return a {@link java.util.Set} for iterating over and interacting with all keys
     * in the array map.
     */
    @Override
    public Set<K> keySet() {
        CollectionMapHelper<K, V> mapHelper = getHelper();
        if (mapHelper.keySet == null) {
            mapHelper.keySet = mapHelper.new KeySet();
        }
        return mapHelper.keySet;
    }

    /**
     * Perform a {@link #put(Object, Object)} of all key/value pairs in <var>map</var>
     * @param map The map whose contents are to be retrieved.
     */
    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        // This reserves room for the case where no key is already present. Puts that replace an
        // existing key leave the extra room unused.
        ensureCapacity(size + map.size());
        for (Entry<? extends K, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Returns a {@link java.util.Collection} for iterating over and interacting with all values
     * in the array map.
     */
    @Override
    public Collection<V> values() {
        CollectionMapHelper<K, V> mapHelper = getHelper();
        if (mapHelper.values == null) {
            mapHelper.values = mapHelper.new ValuesCollection();
        }
        return mapHelper.values;
    }

    public final CollectionMapHelper<K, V> getHelper() {
        // The helper is created once and routes the collection views back to this map's arrays and
        // methods.
        if (helper == null) {
            helper = new CollectionMapHelper<K, V>() {
                @Override
                public Map<K, V> getMap() {
                    return IndexedArrayMap.this;
                }

                @Override
                public int getSize() {
                    return IndexedArrayMap.this.size;
                }

                @Override
                public int findKeyIndex(Object key) {
                    return IndexedArrayMap.this.indexOfKey(key);
                }

                @Override
                public int findValueIndex(Object value) {
                    return IndexedArrayMap.this.indexOfValue(value);
                }

                @Override
                public Object getArrayEntry(int index, int type) {
                    // type 0 reads the key slot and type 1 reads the value slot. Index 2 with type
                    // 1 reads slot 5.
                    return IndexedArrayMap.this.array[(index << 1) + type];
                }

                @Override
                public V setValueAt(int index, V value) {
                    // Only the value slot is written; the key and its hash stay as they are. Index
                    // 3 writes slot 7.
                    int valueIndex = (index << 1) + 1;
                    Object[] entries = IndexedArrayMap.this.array;
                    Object oldValue = entries[valueIndex];
                    entries[valueIndex] = value;
                    return (V) oldValue;
                }

                @Override
                public void removeEntryAt(int index) {
                    IndexedArrayMap.this.removeAt(index);
                }

                @Override
                public void clearMap() {
                    IndexedArrayMap.this.clear();
                }

                @Override
                public void putEntry(K key, V value) {
                    IndexedArrayMap.this.put(key, value);
                }
            };
        }
        return helper;
    }
}
