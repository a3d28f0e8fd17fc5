/*
 * Protobuf-lite message with a name, two boolean flags and a count, plus presence bits in
 * bitField0_. setName is static and writes the given instance directly, setting bit value 1.
 * hasCount reads bit value 8. The static block registers the default instance. dynamicMethod
 * serves the runtime's requests for schema info, instances and builders.
 */
package unnamed;

public final class SettingsProto extends GeneratedMessageLite<SettingsProto, ConfigMessageBuilder2> implements ResultProvider {
    private static final SettingsProto DEFAULT_INSTANCE;
    private int bitField0_;
    private String name_;
    private boolean visible_;
    private boolean active_;
    private int count_;

    static {
        SettingsProto settingsProto = new SettingsProto();
        DEFAULT_INSTANCE = settingsProto;
        GeneratedMessageLite.registerDefaultInstance(SettingsProto.class, settingsProto);
    }

    public SettingsProto() {
        // The name defaults to the empty string, so getName never returns null on a fresh message.
        String str = "";
        this.name_ = str;
    }

    public static void setName(SettingsProto settingsProto, String newName) {
        // getClass() throws NullPointerException for a null name before any field changes.
        newName.getClass();
        // Bit value 1 records that the name was set explicitly.
        settingsProto.bitField0_ |= 1;
        settingsProto.name_ = newName;
    }

    public final String getName() {
        return this.name_;
    }

    public final boolean isActive() {
        return this.active_;
    }

    public final boolean isVisible() {
        return this.visible_;
    }

    public final boolean hasCount() {
        // Bit value 8 marks the count as present. For example, a bitField0_ of 9 gives true and a
        // bitField0_ of 1 gives false.
        int i = this.bitField0_ & 8;
        boolean z = false;
        if (i != 0) {
            z = true;
        }
        return z;
    }

    public final int getCount() {
        return this.count_;
    }

    @Override
    public final Object dynamicMethod(int n, Object object, Object object2) {
        Object[] objectArray;
        // n is 1-based. n of 1 gives the initialized flag 1, 3 schema info, 4 a new message, 5 a
        // new builder and 6 the default instance. Any other n gives null.
        int n2 = n - 1;
        if (n2 != 0) {
            if (n2 != 2) {
                int n1 = 3;
                if (n2 != n1) {
                    int n3 = 4;
                    if (n2 != n3) {
                        int n4 = 5;
                        if (n2 != n4) {
                            return null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new ConfigMessageBuilder2(null);
                }
                return new SettingsProto();
            }
            objectArray = new Object[]{"", "", "", "", ""};
            SettingsProto defaultInstance = DEFAULT_INSTANCE;
            return new RawMessageInfo(defaultInstance, "", objectArray);
        }
        return (byte) 1;
    }

    public static SettingsProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
