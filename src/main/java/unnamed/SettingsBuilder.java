/*
 * Builds a ConfigItem starting from its default instance; the BuilderToken constructor ignores its
 * argument.
 */
package unnamed;

public final class SettingsBuilder extends GeneratedBuilder<ConfigItem, SettingsBuilder> implements ResultProvider {
    public SettingsBuilder(BuilderToken sessionExtras) {
        super(ConfigItem.getDefaultInstance());
    }

    public SettingsBuilder() {
        super(ConfigItem.getDefaultInstance());
    }
}
