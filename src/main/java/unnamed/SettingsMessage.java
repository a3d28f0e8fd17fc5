/*
 * Message holding a priority, a nested message, three flags and a title, with field presence
 * tracked by bits in bitField0. A single default instance is created and registered when the class
 * loads. newBuilder derives builders from it, and dynamicMethod answers numbered requests for the
 * initialization flag, schema, new instances, builders and the default.
 */
package unnamed;

public final class SettingsMessage extends GeneratedMessageLite<SettingsMessage, SettingsBuilder2> implements ResultProvider {
  private static final SettingsMessage DEFAULT_INSTANCE;
  /**
   * Bit 1 marks priority as set and bit 0x20 marks active; setTitle sets bit 2.
   */
  private int bitField0;
  private int priority_;
  private NestedMessage nested_;
  private boolean enabled_;
  private boolean verbose_;
  private boolean active_;
  private String title_ = "";

  static {
    DEFAULT_INSTANCE = new SettingsMessage();
    // Done in the static block so the default exists before any newBuilder or getDefaultInstance
    // call.
    GeneratedMessageLite.registerDefaultInstance(SettingsMessage.class, DEFAULT_INSTANCE);
  }

  public static SettingsBuilder2 newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }

  // Dispatches on the requested operation: 1 returns the initialization flag, 3 the schema info,
  // 4 a new instance, 5 a new builder and 6 the default instance.
  @Override
  public final Object dynamicMethod(int method, Object o, Object o1) {
    // Subtracting one maps the handled requests to 0, 2, 3, 4 and 5; any other value, such as 2 or
    // 7, returns null.
    int i = method - 1;
    if (i != 0) {
      if (i != 2) {
        if (i != 3) {
          if (i != 4) {
            if (i != 5) {
              return null;
            }
            return DEFAULT_INSTANCE;
          }
          return new SettingsBuilder2(null);
        }
        return new SettingsMessage();
      }
      Object[] objects =
          new Object[] {
            "",
            "",
            "",
            "",
            "",
            "",
            "",
          };
      return new RawMessageInfo(
          DEFAULT_INSTANCE,
          "",
          objects);
    }
    // The same value is returned whatever the other arguments are.
    return (byte) 1;
  }

  public final NestedMessage getNested() {
    NestedMessage result = this.nested_;
    // nested_ stays null until set, so readers get the nested type's default instance instead of
    // null.
    if (result == null) {
      result = NestedMessage.getDefaultInstance();
    }
    return result;
  }

  public static SettingsMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static void setTitle(SettingsMessage instance, String value) {
    // Changes the given instance in place and marks the title as set through bit 2.
    instance.bitField0 |= 2;
    instance.title_ = value;
  }

  /**
   * Reads only the presence bit; getPriority still returns 0 when the bit is clear.
   */
  public final boolean hasPriority() {
    return (bitField0 & 1) != 0;
  }

  public final int getPriority() {
    return priority_;
  }

  public final String getTitle() {
    return title_;
  }

  public final boolean getEnabled() {
    return enabled_;
  }

  public final boolean getVerbose() {
    return verbose_;
  }

  public final boolean hasActive() {
    return (bitField0 & 0x20) != 0;
  }

  public final boolean getActive() {
    return active_;
  }
}
