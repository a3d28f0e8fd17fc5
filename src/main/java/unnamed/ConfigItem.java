/*
 * A protobuf-lite message with no declared fields. One shared default instance is created and
 * registered when the class loads. The runtime calls dynamicMethod to get that default, new empty
 * instances and builders.
 */
package unnamed;

/** A protobuf-lite message of the copied config protos (fields not known). */
public final class ConfigItem extends GeneratedMessageLite<ConfigItem, SettingsBuilder> implements ResultProvider {
    private static final ConfigItem DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new ConfigItem();
        // Registering the instance lets the protobuf runtime find it by class.
        GeneratedMessageLite.registerDefaultInstance(ConfigItem.class, DEFAULT_INSTANCE);
    }

    public static ConfigItem getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        // Code 1 answers the byte 1, code 4 a new empty message, code 5 a new SettingsBuilder and
        // code 6 the shared default. Any other code gives null.
        switch (method) {
            case 1:
                return (byte) 1;
            case 4:
                return new ConfigItem();
            case 5:
                return new SettingsBuilder(null);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
