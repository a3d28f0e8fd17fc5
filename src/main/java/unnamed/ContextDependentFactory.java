/*
 * Each get() builds a new ModuleDownloader from the context and the provider returned by its two
 * suppliers.
 */
package unnamed;

import android.content.Context;

public final class ContextDependentFactory implements Supplier {
    public final Supplier<Context> contextSupplier;
    public final Supplier<DefaultProvider> providerSupplier;

    public ContextDependentFactory(Supplier<Context> contextSupplier, Supplier<DefaultProvider> providerSupplier) {
        this.contextSupplier = contextSupplier;
        this.providerSupplier = providerSupplier;
    }

    @Override
    public final Object get() {
        // The context supplier is cast to AppContextSupplier, so any other Supplier implementation
        // throws ClassCastException here.
        return new ModuleDownloader(((AppContextSupplier) this.contextSupplier).get(), (DefaultProvider) this.providerSupplier.get());
    }
}
