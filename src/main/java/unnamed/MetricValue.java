/*
 * Protobuf-lite message holding one metric record: timestamp, name, category, duration, value and
 * ratio. Static setters and clearers edit a given instance and keep a presence bit per field in
 * bitField0, which the has methods read. dynamicMethod answers the runtime's requests for the
 * default instance, a new instance or builder and the message info, and the static block registers
 * the shared default instance.
 */
package unnamed;

public final class MetricValue extends GeneratedMessageLite<MetricValue, MessageBuilder> implements ResultProvider {
    private static final MetricValue DEFAULT_INSTANCE;

    /**
     * Presence bits: 1 timestamp, 2 name, 4 category, 8 durationMs, 32 value.
     */
    private int bitField0;
    private String category = "";
    private long durationMs;
    private String name = "";
    private float ratio;
    private long timestamp;
    private double value;

    public static MessageBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static void setCategory(MetricValue metricValue, String str) {
        // getClass() on a null string throws NullPointerException before anything is changed, so a
        // null category is rejected.
        str.getClass();
        metricValue.bitField0 |= 4;
        metricValue.category = str;
    }

    public static void setValue(MetricValue metricValue, double d) {
        metricValue.bitField0 |= 32;
        metricValue.value = d;
    }

    public static void setTimestamp(MetricValue metricValue, long j) {
        metricValue.bitField0 |= 1;
        metricValue.timestamp = j;
    }

    public static void setName(MetricValue metricValue, String str) {
        // Same null check as for category, so the presence bit is not set for a null name.
        str.getClass();
        metricValue.bitField0 |= 2;
        metricValue.name = str;
    }

    public static void setDurationMs(MetricValue metricValue, long j) {
        metricValue.bitField0 |= 8;
        metricValue.durationMs = j;
    }

    public static void clearCategory(MetricValue metricValue) {
        // -5 is ~4, clearing only the category bit; the string goes back to the default instance's
        // value.
        metricValue.bitField0 &= -5;
        metricValue.category = DEFAULT_INSTANCE.category;
    }

    public static void clearValue(MetricValue metricValue) {
        // -33 is ~32, clearing just the value bit.
        metricValue.bitField0 &= -33;
        metricValue.value = 0.0d;
    }

    public static void clearDurationMs(MetricValue metricValue) {
        // -9 is ~8, clearing just the duration bit.
        metricValue.bitField0 &= -9;
        metricValue.durationMs = 0;
    }

    public static MetricValue getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final double getValue() {
        return this.value;
    }

    public final boolean hasTimestamp() {
        return (this.bitField0 & 1) != 0;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean hasCategory() {
        return (this.bitField0 & 4) != 0;
    }

    public final String getCategory() {
        return this.category;
    }

    public final boolean hasDurationMs() {
        return (this.bitField0 & 8) != 0;
    }

    public final long getDurationMs() {
        return this.durationMs;
    }

    public final boolean hasValue() {
        return (this.bitField0 & 32) != 0;
    }

    // i is the one-based index of the requested operation
    @Override
    public final Object dynamicMethod(int i, Object obj, Object obj2) {
        // Example: i of 4 selects case 3 and returns a fresh MetricValue; i of 1 returns the byte
        // 1.
        switch (i - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 1:
                return null;
            case 2:
                Object[] objArr = {"", "", "", "", "", "", ""};
                MetricValue metricValue = DEFAULT_INSTANCE;
                return new RawMessageInfo(metricValue, "", objArr);
            case 3:
                return new MetricValue();
            case 4:
                return new MessageBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        // The default instance is registered with the runtime as soon as the class loads, before
        // newBuilder or getDefaultInstance can use it.
        MetricValue metricValue = new MetricValue();
        DEFAULT_INSTANCE = metricValue;
        GeneratedMessageLite.registerDefaultInstance(MetricValue.class, metricValue);
    }
}
