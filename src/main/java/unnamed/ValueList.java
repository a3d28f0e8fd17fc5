/*
 * Lite message holding an optional int base value and a repeated list of longs. Presence of the
 * base value is tracked in bit 0 of bitField0. The long list starts as the shared empty list and
 * is copied before its first mutation. Static helpers write the fields, and getters read them.
 */
package unnamed;

import java.util.List;

public final class ValueList extends GeneratedMessageLite<ValueList, ProtoLiteBuilderAlt>
        implements ResultProvider {
    private static final ValueList DEFAULT_INSTANCE;
    private int baseValue;
    private int bitField0;
    /**
     * Shared by every new instance until addAllValues replaces it with a private copy.
     */
    private LongCallback values = LongArrayList.EMPTY_LIST;

    public final List<Long> getValuesList()
    {
        return values;
    }

    static {
        ValueList valueList = new ValueList();
        DEFAULT_INSTANCE = valueList;
        GeneratedMessageLite.registerDefaultInstance(ValueList.class, valueList);
    }

    public static void addAllValues(ValueList valueList, Iterable iterable)
    {
        // Copy-on-write: an immutable list, such as the shared empty one, is swapped for a mutable
        // copy first, so appending never alters a list other messages hold.
        LongCallback values = valueList.values;
        if (!((AbstractProtobufList) values).isMutable) {
            valueList.values = GeneratedMessageLite.mutableCopy(values);
        }
        AbstractMessageLite.addAll(iterable, valueList.values);
    }

    public static ValueList getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    public static ProtoLiteBuilderAlt newBuilder()
    {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static void setBaseValue(ValueList valueList, int baseValue)
    {
        // Setting bit 0 marks the value present even when it is 0. hasBaseValue then tells an
        // explicit 0 apart from an unset field.
        valueList.bitField0 |= 1;
        valueList.baseValue = baseValue;
    }

    @Override
    public final Object dynamicMethod(int i, Object obj, Object result)
    {
        // Uses the same shifted dispatch as StatusMessage, so i=4 yields a new ValueList and i=5 a
        // ProtoLiteBuilderAlt built with null.
        switch(i - 1)
        {
            default:
                return null;
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[] { "", "", "" };
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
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
        // Assumes values is a LongArrayList and throws ClassCastException otherwise.
        return ((LongArrayList)values).size();
    }

    public final long getValue(int i)
    {
        LongArrayList list = (LongArrayList)values;
        // Rejects an out-of-range index before the backing array is read directly.
        list.ensureIndexInRange(i);
        return list.array[i];
    }

    public final boolean hasBaseValue()
    {
        return (bitField0 & 1) != 0;
    }

    /**
     * Returns 0 when the value was never set, so check hasBaseValue to tell the cases apart.
     */
    public final int getBaseValue()
    {
        return baseValue;
    }
}
