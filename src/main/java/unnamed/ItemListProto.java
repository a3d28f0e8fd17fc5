package unnamed;

public final class ItemListProto extends ed0<ItemListProto, MatchRuleBuilder> implements he0 {
    private static final ItemListProto DEFAULT_INSTANCE;
    private int bitField0_;
    private int version_ = 1;
    private kd0<ProviderItem> items_;

    static {
        ItemListProto itemListProto = new ItemListProto();
        DEFAULT_INSTANCE = itemListProto;
        ed0.q(ItemListProto.class, itemListProto);
    }

    public ItemListProto() {
        kd0<ProviderItem> protoList = (kd0<ProviderItem>) (kd0) oe0.m;
        items_ = protoList;
    }

    @Override
    public final Object r(int n, Object object, Object object2) {
        Object[] objectArray;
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
            return new pe0(defaultInstance, "", objectArray);
        }
        return (byte) 1;
    }

    public static ItemListProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
