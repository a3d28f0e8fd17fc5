/*
 * Holds an optional int number and long duration. Each field has a presence bit in bitField: the
 * static setters store a value and set its bit, and the has methods test that bit. One default
 * instance is created and registered in the static initializer, and dynamicMethod returns objects
 * chosen by an integer selector.
 */
package unnamed;

public final class TimedConfig extends GeneratedMessageLite<TimedConfig, ConfigBuilderLite>
 implements ResultProvider {
  private static final TimedConfig DEFAULT_INSTANCE;

  private int bitField;
  private long duration_;
  private int number_;

 @Override
 public final Object dynamicMethod(int i, Object objArr, Object obj) {
 // Selectors 4 and 5 return a new message and a new builder, 6 returns the shared default, and 3
 // wraps the default with a three-entry array. Any selector not listed returns null.
 switch (i) {
 case 1:
   return Byte.valueOf((byte) 1);
 case 3:
   Object[] objArr2 = new Object[3];
 objArr2[0] = "";
   objArr2[1] = "";
 objArr2[2] = "";
   TimedConfig timedConfig = DEFAULT_INSTANCE;
 return new RawMessageInfo(timedConfig, "", objArr2);
 case 4:
 return new TimedConfig();
 case 5:
 return new ConfigBuilderLite(null);
 case 6:
   return DEFAULT_INSTANCE;
 }
return null;
}

public static TimedConfig getDefaultInstance() {
return DEFAULT_INSTANCE;
}

/**
 * Calling setNumber and then setDuration leaves bitField at 3, so both has methods return true. A
 * stored 0 is set, while an unset field also reads 0, so only the bit tells them apart.
 */
public static void setNumber(TimedConfig timedConfig, int i) {
timedConfig.bitField |= 1;
timedConfig.number_ = i;
}

public static void setDuration(TimedConfig timedConfig, long j) {
timedConfig.bitField |= 2;
timedConfig.duration_ = j;
}

static {
final TimedConfig defaultInstance = new TimedConfig();
DEFAULT_INSTANCE = defaultInstance;
GeneratedMessageLite.registerDefaultInstance(TimedConfig.class, defaultInstance);
}

public static ConfigBuilderLite newBuilder() {
return DEFAULT_INSTANCE.createBuilder();
}

public final boolean hasNumber() {
  return (this.bitField & 1) != 0;
}

public final int getNumber() {
  return this.number_;
}

public final boolean hasDuration() {
  return (this.bitField & 2) != 0;
}

public final long getDuration() {
  return this.duration_;
}
}
