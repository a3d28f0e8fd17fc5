/*
 * ConfigMessage is a lite protobuf message whose state is a set of private fields plus a presence
 * bit mask, bitField0_. Static setters write into a given instance and set the matching bit.
 * Getters read the fields back, and the message-typed getters substitute default instances so that
 * callers never see null. dynamicMethod supplies the framework with schema info, new instances,
 * builders and the shared default instance, which the static initializer creates once and
 * registers.
 */
package unnamed;

import java.util.List;

public final class ConfigMessage extends
        GeneratedMessageLite<ConfigMessage, ConfigBuilder2>
        implements ResultProvider {
  /**
   * Created once in the static block and registered with GeneratedMessageLite, so
   * getDefaultInstance and newBuilder always refer to the same object.
   */
  private static final ConfigMessage DEFAULT_INSTANCE;
  /**
   * Presence bits as the shown accessors use them: 0x1 for kind_, 0x2 for name_, 0x8 for required_
   * and 0x40 for header_.
   */
  private int bitField0_;
  private NestedMessage header_;
  private int kind_;
  private boolean required_;
  private String name_;
  private boolean visible_;
  private boolean active_;
  /**
   * Starts as the shared empty ProtobufArrayList and is replaced by a mutable copy on the first
   * write, so the shared list itself is never changed.
   */
  private ProtoList<ConfigItem> items_;
  private boolean enabled_;
  private ConfigItem value_;

  public ConfigMessage() {
    name_ = "";
    // The double cast is needed because the shared empty list is not typed for ConfigItem; the
    // list is read-only until setItem copies it.
    items_ = (ProtoList<ConfigItem>) (ProtoList) ProtobufArrayList.EMPTY_LIST;
  }

  public static ConfigMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public final Object dynamicMethod(int method, Object arg0, Object arg1) {
      // Subtracting one shifts the incoming code so that code 1 lands on case 0. Codes that map to
      // 1, or to anything past 5, return null.
      switch (method - 1) {
      case 0:
          return (byte) 1;
      case 2:
          // The object array goes into RawMessageInfo together with the default instance;
          // ConfigItem.class is its only non-string entry.
          Object[] objects = new Object[]{"", "", "", "", ConfigItem.class, "", "", "", "", ""};
          return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
      case 3:
          return new ConfigMessage();
      case 4:
          return new ConfigBuilder2(null);
      case 5:
          return DEFAULT_INSTANCE;
      default:
          return null;
      }
  }
  public static ConfigBuilder2 newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }

  public final boolean hasKind() {
    return (bitField0_ & 1) != 0;
  }

  public final int getKind() {
    return kind_;
  }

  public final String getName() {
    return name_;
  }

  public static void setName(ConfigMessage message, String name) {
    // The name is stored and its presence bit is set in the same call, so a later presence check
    // reflects this write.
    message.bitField0_ |= 0x2;
    message.name_ = name;
  }

  public final boolean isVisible() {
    return visible_;
  }

  public final boolean hasIsRequiredFlag() {
    // Tests bit 0x8; for example, with bitField0_ = 0x0A (0x2 and 0x8 set) this returns true.
    return (8 & bitField0_) != 0 ? true : false;
  }

  public final boolean isRequired() {
    return required_;
  }

  public final boolean isActive() {
    return active_;
  }

  public final List<ConfigItem> getItemList() {
    return items_;
  }

  public final ConfigItem getItem(int i) {
    return items_.get(i);
  }

  public final int getItemCount() {
    return items_.size();
  }

  /**
   * The index must already exist in the list, since List.set only replaces an element; on the
   * initial empty list any index is out of range.
   */
  public static void setItem(ConfigMessage message, int i,
      ConfigItem item) {
    // Calling getClass on a null item throws NullPointerException before the list is touched.
    item.getClass();
    ProtoList<ConfigItem> items;
    // If the current list is the read-only shared one, it is swapped for a mutable copy first, so
    // the default instance's list is left untouched.
    if (!(items = message.items_).isModifiable()) {
      message.items_ = GeneratedMessageLite.mutableCopy(items);
    }

    message.items_.set(i, item);
  }
  public final ConfigItem getValue() {
    // Returns ConfigItem's default instance when no value has been set, never null.
    return value_ == null ? ConfigItem.getDefaultInstance() : value_;
  }

  public static void setValue(ConfigMessage message, ConfigItem value) {
    // A null value throws here through getClass. Unlike setName, this setter sets no presence bit.
    value.getClass();
    message.value_ = value;
  }

  public final boolean hasHeader() {
    // Tests bit 0x40 (64); for example, bitField0_ = 0x42 gives true.
    return (64 & bitField0_) != 0 ? true : false;
  }

  public final NestedMessage getHeader() {
    NestedMessage header = this.header_;
    // The field is read once into a local, so the null check and the return use the same
    // reference.
    return header == null ? NestedMessage.getDefaultInstance() : header;
  }

  static {
    ConfigMessage defaultInstance = new ConfigMessage();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(ConfigMessage.class, defaultInstance);
  }
}
