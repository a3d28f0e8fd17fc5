/*
 * A protobuf-lite message with no declared fields. Its single default instance is made and
 * registered with the runtime when the class loads, and dynamicMethod supplies instances and
 * builders on request.
 */
package unnamed;

/** A protobuf-lite message of the copied config protos (fields not known). */
public final class ConfigOptions extends GeneratedMessageLite<ConfigOptions, ConfigBuilder> implements ResultProvider {
    private static final ConfigOptions DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new ConfigOptions();
        // Without this registration the runtime could not look the default up by class.
        GeneratedMessageLite.registerDefaultInstance(ConfigOptions.class, DEFAULT_INSTANCE);
    }

    public static ConfigOptions getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        // Code 1 returns the byte 1, code 4 a fresh message, code 5 a new ConfigBuilder and code 6
        // the shared default. Every other code returns null.
        switch (method) {
            case 1:
                return (byte) 1;
            case 4:
                return new ConfigOptions();
            case 5:
                return new ConfigBuilder();
            case 6:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
