/*
 * Base of the message classes: each subclass answers dynamicMethod codes, and the base builds
 * builders and default-instance lookups on them, keeps a class-to-default-instance map, and grows
 * repeated-field lists when they are copied for editing.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/** protobuf-lite's GeneratedMessageLite: default instances and the dynamicMethod dispatch of the copied messages. */
public abstract class GeneratedMessageLite<M extends GeneratedMessageLite<M, B>, B extends GeneratedBuilder<M, B>>
        implements ResultCallback {
    /**
     * Concurrent so classes can register from several threads; registering a class again replaces
     * its entry.
     */
    private static final ConcurrentHashMap<Class<?>, GeneratedMessageLite<?, ?>> defaultInstanceMap = new ConcurrentHashMap<>();

    protected static <T extends GeneratedMessageLite<?, ?>> void registerDefaultInstance(Class<T> clazz, T defaultInstance) {
        defaultInstanceMap.put(clazz, defaultInstance);
    }

    /** 1 is-initialized flag, 3 message info, 4 new mutable instance, 5 new builder, 6 default instance. */
    public abstract Object dynamicMethod(int method, Object arg0, Object arg1);

    @SuppressWarnings("unchecked")
    public final B createBuilder() {
        return (B) dynamicMethod(5, null, null);
    }

    @Override
    public ResultCallback getResultHandle() {
        return (ResultCallback) dynamicMethod(6, null, null);
    }

    @Override
    public int getSize() {
        // No schema backs these messages, so size and serialization always throw.
        throw new UnsupportedOperationException("no schema for " + getClass().getName());
    }

    @Override
    public ByteString toBytes() {
        throw new UnsupportedOperationException("no schema for " + getClass().getName());
    }

    protected static LongCallback mutableCopy(LongCallback list) {
        // Goes through the generic copy and casts back, so the copy must itself be a LongCallback
        // or this throws ClassCastException.
        return (LongCallback) mutableCopy((ProtoList<Long>) list);
    }

    protected static <E> ProtoList<E> mutableCopy(ProtoList<E> list) {
        int size = list.size();
        // The capacity is double the current size, or 10 for an empty list, so 3 elements give a
        // copy with room for 6.
        return list.mutableCopyWithCapacity(size == 0 ? 10 : size * 2);
    }
}
