package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public enum SingletonRegistry implements ProviderRegistry {
    INSTANCE;

    /**
     * Starts null, so readers must handle an unset Factory.
     */
    public static final AtomicReference<Factory> registry = new AtomicReference<>(null);
}
