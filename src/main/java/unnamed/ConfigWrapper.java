package unnamed;

/** Suppliers.ofInstance: always gives the instance it was made with. */
public final class ConfigWrapper<T> implements Provider<T> {
    public final T instance;

    public ConfigWrapper(T instance) {
        this.instance = instance;
    }

    @Override
    public final T get() {
        return instance;
    }
}
