package unnamed;

/**
 * Shared instance whose get() returns ConfigSettings from a MemoizingSupplier wrapper around
 * SettingsFactory.
 */
public final class DefaultSettingsSupplier implements Provider {
    public static final DefaultSettingsSupplier INSTANCE = new DefaultSettingsSupplier();

    public final Provider<ConfigSettings> delegate;

    public DefaultSettingsSupplier() {
        this.delegate = new MemoizingSupplier<>(new ConfigWrapper<>(new SettingsFactory()));
    }

    @Override
    public final Object get() {
        return this.delegate.get();
    }
}
