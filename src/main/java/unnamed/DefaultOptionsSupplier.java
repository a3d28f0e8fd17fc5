package unnamed;

/**
 * Shared instance whose get() returns SettingsOptions from a MemoizingSupplier wrapper around
 * OptionsFactory.
 */
public final class DefaultOptionsSupplier implements Provider {
    public static final DefaultOptionsSupplier INSTANCE = new DefaultOptionsSupplier();

    public final Provider<SettingsOptions> delegate;

    public DefaultOptionsSupplier() {
        this.delegate = new MemoizingSupplier<>(new ConfigWrapper<>(new OptionsFactory()));
    }

    @Override
    public final Object get() {
        return this.delegate.get();
    }
}
