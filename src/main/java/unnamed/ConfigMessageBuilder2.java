/*
 * Builder over a default SettingsProto; getLabel and getCount read the name and count from the
 * instance being built.
 */
package unnamed;

public final class ConfigMessageBuilder2 extends GeneratedBuilder<SettingsProto, ConfigMessageBuilder2> implements ResultProvider {
    public ConfigMessageBuilder2() {
        super(SettingsProto.getDefaultInstance());
    }

    public final String getLabel() {
        return this.instance.getName();
    }

    public final int getCount() {
        return this.instance.getCount();
    }

    /**
     * The marker is not used; this constructor starts from the same default instance as the
     * no-argument one.
     */
    public ConfigMessageBuilder2(BuilderToken marker) {
        super(SettingsProto.getDefaultInstance());
    }
}
