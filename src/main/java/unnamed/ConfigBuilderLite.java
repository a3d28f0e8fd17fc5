package unnamed;

/** Builder for TimedConfig, starting from its default instance. */
public final class ConfigBuilderLite extends GeneratedBuilder<TimedConfig, ConfigBuilderLite> implements ResultProvider {
    public ConfigBuilderLite(BuilderToken token) {
        super(TimedConfig.getDefaultInstance());
    }
}
