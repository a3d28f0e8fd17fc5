package unnamed;

import java.util.List;

public final class ValueList extends ed0<ValueList, ProtoLiteBuilderAlt>
        implements ResultProvider {
    private static final ValueList DEFAULT_INSTANCE;
    private int baseValue;
    private int bitField0;
    private LongCallback values = vd0.m;

    public final List<Long> getValuesList()
    {
        return values;
    }

    static {
        ValueList valueList = new ValueList();
        DEFAULT_INSTANCE = valueList;
        ed0.q(ValueList.class, valueList);
    }

    public static void addAllValues(ValueList valueList, Iterable iterable)
    {
        LongCallback values = valueList.values;
        if (!((xb0) values).j) {
            valueList.values = ed0.k(values);
        }
        wb0.i(iterable, valueList.values);
    }

    public static ValueList getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    public static ProtoLiteBuilderAlt newBuilder()
    {
        return (ProtoLiteBuilderAlt)DEFAULT_INSTANCE.m();
    }

    public static void setBaseValue(ValueList valueList, int baseValue)
    {
        valueList.bitField0 |= 1;
        valueList.baseValue = baseValue;
    }

    @Override
    public final Object r(int i, Object obj, Object result)
    {
        switch(i - 1)
        {
            default:
                return null;
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[] { "", "", "" };
                return new pe0(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ValueList();
            case 4:
                return new ProtoLiteBuilderAlt(null);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    public final int getValueCount()
    {
        return ((vd0)values).size();
    }

    public final long getValue(int i)
    {
        vd0 list = (vd0)values;
        list.i(i);
        return list.k[i];
    }

    public final boolean hasBaseValue()
    {
        return (bitField0 & 1) != 0;
    }

    public final int getBaseValue()
    {
        return baseValue;
    }
}
