/*
 * Builder for SettingsMessage; both constructors start from the message's default instance, one
 * also taking a BuilderToken.
 */
package unnamed;

final public class SettingsBuilder2 extends GeneratedBuilder<SettingsMessage, SettingsBuilder2> implements ResultProvider {
    public SettingsBuilder2() {
        super(SettingsMessage.getDefaultInstance());
    }

    public SettingsBuilder2(BuilderToken access) {
        super(SettingsMessage.getDefaultInstance());
    }
}
