/*
 * Protobuf-lite message that holds a version number and a repeated list of ProviderItem entries.
 * The static block creates and registers the single default instance. dynamicMethod is the hook
 * through which the runtime gets schema info, new instances, builders and that default instance.
 */
package unnamed;

public final class ItemListProto extends GeneratedMessageLite<ItemListProto, MatchRuleBuilder> implements ResultProvider {
    private static final ItemListProto DEFAULT_INSTANCE;
    private int bitField0_;
    /**
     * The version starts at 1, not 0.
     */
    private int version_ = 1;
    private ProtoList<ProviderItem> items_;

    static {
        ItemListProto itemListProto = new ItemListProto();
        DEFAULT_INSTANCE = itemListProto;
        GeneratedMessageLite.registerDefaultInstance(ItemListProto.class, itemListProto);
    }

    public ItemListProto() {
        // Starts with the shared empty list instead of allocating one per instance.
        ProtoList<ProviderItem> protoList = (ProtoList<ProviderItem>) (ProtoList) ProtobufArrayList.EMPTY_LIST;
        items_ = protoList;
    }

    @Override
    public final Object dynamicMethod(int n, Object object, Object object2) {
        Object[] objectArray;
        // Method codes are 1-based. After subtracting one, 0 returns the initialized flag 1, 2 the
        // schema info, 3 a new message, 4 a new builder and 5 the default instance. Every other
        // value, including 1, returns null.
        int n2 = n - 1;
        if (n2 != 0) {
            if (n2 != 2) {
                int n4 = 3;
                if (n2 != n4) {
                    int n5 = 4;
                    if (n2 != n5) {
                        int n6 = 5;
                        if (n2 != n6) {
                            return null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new MatchRuleBuilder(null);
                }
                return new ItemListProto();
            }
            objectArray = new Object[]{"", "", ProviderFilter.INSTANCE, "", ProviderItem.class};
            ItemListProto defaultInstance = DEFAULT_INSTANCE;
            return new RawMessageInfo(defaultInstance, "", objectArray);
        }
        return (byte) 1;
    }

    public static ItemListProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
