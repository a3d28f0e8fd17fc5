/*
 * Each builder starts from ConfigOptions' shared default instance, passed to the superclass.
 */
package unnamed;

public final class ConfigBuilder extends GeneratedBuilder<ConfigOptions, ConfigBuilder>
 implements ResultProvider {
public ConfigBuilder() {
super(ConfigOptions.getDefaultInstance());
}
}
