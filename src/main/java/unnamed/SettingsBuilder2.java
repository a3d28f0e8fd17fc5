package unnamed;

final public class SettingsBuilder2 extends GeneratedBuilder<SettingsMessage, SettingsBuilder2> implements MessageLite {
    public SettingsBuilder2() {
        super(SettingsMessage.getDefaultInstance());
    }

    /**
     * The access argument is ignored; both constructors start from the default message.
     */
    public SettingsBuilder2(SettingsAccess access) {
        super(SettingsMessage.getDefaultInstance());
    }
}
