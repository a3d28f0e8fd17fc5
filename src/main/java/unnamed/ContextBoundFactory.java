/*
 * Supplies a new AppSettingsManager on each get() call, built from a Context and a StorageSizer
 * pulled from the two injected suppliers at that moment.
 */
package unnamed;

import android.content.Context;

public final class ContextBoundFactory implements Supplier {
    public final Supplier<Context> contextProvider;
    public final Supplier<StorageSizer> dependencyProvider;

    public ContextBoundFactory(Supplier<Context> context, Supplier<StorageSizer> dependency) {
        this.contextProvider = context;
        this.dependencyProvider = dependency;
    }

    @Override
    public final Object get() {
        // The context supplier is cast to ContextProvider2, so any other Supplier type passed in
        // fails here with ClassCastException.
        Context context = ((ContextProvider2) contextProvider).get();
        Object component = dependencyProvider.get();
        return new AppSettingsManager(context, (StorageSizer) component);
    }
}
