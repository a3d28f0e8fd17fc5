/*
 * A protobuf-lite message holding two long lists and two ints, index and count. The static setters
 * write the fields directly, and the add methods copy a list before changing it when it is not
 * modifiable. DEFAULT_INSTANCE is registered in a static block, and dynamicMethod hands out new
 * instances, builders and the default by code.
 */
package unnamed;

/** A protobuf-lite message of the copied config protos: two long lists, an index and a count. */
public final class LongListMessage extends GeneratedMessageLite<LongListMessage, LongListBuilder> implements ResultProvider {
    private static final LongListMessage DEFAULT_INSTANCE;
    /**
     * Bit 1 marks that index was set and bit 2 marks that count was set, so a set zero can be told
     * apart from an unset field.
     */
    private int bitField0_;
    private int index_;
    private int count_;
    /**
     * Both lists start as the shared immutable empty list.
     */
    private LongCallback values_ = LongArrayList.EMPTY_LIST;
    private LongCallback items_ = LongArrayList.EMPTY_LIST;

    public static void addAllValues(LongListMessage message, Iterable<? extends Long> values) {
        // When the current list is not modifiable, a mutable copy replaces it before adding, so
        // the shared empty list is never changed.
        if (!message.values_.isModifiable()) message.values_ = GeneratedMessageLite.mutableCopy(message.values_);
        AbstractMessageLite.addAll(values, message.values_);
    }

    public static void clearValues(LongListMessage message) {
        // Clearing points back at the shared empty list instead of emptying the current one.
        message.values_ = LongArrayList.EMPTY_LIST;
    }

    public static void addAllItems(LongListMessage message, Iterable<? extends Long> items) {
        if (!message.items_.isModifiable()) message.items_ = GeneratedMessageLite.mutableCopy(message.items_);
        AbstractMessageLite.addAll(items, message.items_);
    }

    public static void clearItems(LongListMessage message) {
        message.items_ = LongArrayList.EMPTY_LIST;
    }

    public static void setIndex(LongListMessage message, int value) {
        message.bitField0_ |= 1;
        message.index_ = value;
    }

    public static void setCount(LongListMessage message, int value) {
        message.bitField0_ |= 2;
        message.count_ = value;
    }

    static {
        DEFAULT_INSTANCE = new LongListMessage();
        // Registering makes the default instance available through GeneratedMessageLite for this
        // class.
        GeneratedMessageLite.registerDefaultInstance(LongListMessage.class, DEFAULT_INSTANCE);
    }

    public static LongListMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        // Code 1 returns the byte 1, code 4 a new empty message, code 5 a new builder and code 6
        // the shared default; any other code returns null.
        switch (method) {
            case 1:
                return (byte) 1;
            case 4:
                return new LongListMessage();
            case 5:
                return new LongListBuilder(null);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
