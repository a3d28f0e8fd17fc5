package unnamed;

public final class ConfigBuilder extends ad0<ConfigOptions, ConfigBuilder>
 implements he0 {
public ConfigBuilder() {
super(ConfigOptions.getDefaultInstance());
}
}
