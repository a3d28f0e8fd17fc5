/*
 * Builds a ConfigMessage by editing a working instance that starts from the default instance;
 * setOption stores the built result of a SettingsBuilder as the message value.
 */
package unnamed;

public final class ConfigBuilder2 extends GeneratedBuilder<ConfigMessage, ConfigBuilder2> implements ResultProvider {
  public ConfigBuilder2() {
    super(ConfigMessage.getDefaultInstance());
  }

  public final ConfigItem getValue() {
    return instance.getValue();
  }

  public final ConfigBuilder2 setOption(SettingsBuilder value) {
    // Once a build has handed out the instance, copyOnWrite runs before editing and isBuilt is
    // cleared, so the next edits skip the copy until another build.
    if (this.isBuilt) {
      copyOnWrite();
      this.isBuilt = false;
    }
    ConfigMessage.setValue(instance, value.build());
    return this;
  }

  public ConfigBuilder2(BuilderToken token) {
    super(ConfigMessage.getDefaultInstance());
  }
}
