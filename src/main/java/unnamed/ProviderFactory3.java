/*
 * Supplier that builds a new ConfigProvider2 on each get call from four suppliers. The PackStore
 * and DefaultProvider are fetched right away. The download service and executor suppliers are
 * passed on wrapped by DoubleCheck.wrap and are not fetched here.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ProviderFactory3 implements Supplier {
    public final Supplier<PackStore> primaryProvider;
    public final Supplier<IDownloadService> secondaryProvider;
    public final Supplier<DefaultProvider> thirdProvider;
    public final Supplier<Executor> executorProvider;

    public ProviderFactory3(Supplier<PackStore> primaryProvider,
                    Supplier<IDownloadService> secondaryProvider,
                    Supplier<DefaultProvider> thirdProvider,
                    Supplier<Executor> executorProvider) {
        this.primaryProvider = primaryProvider;
        this.secondaryProvider = secondaryProvider;
        this.thirdProvider = thirdProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public final Object get() {
        // The casts rely on each supplier returning its declared type; a mismatch throws
        // ClassCastException here.
        PackStore packStore = (PackStore) this.primaryProvider.get();
        Provider2<IDownloadService> downloadService = DoubleCheck.wrap(this.secondaryProvider);
        DefaultProvider defaultProvider = (DefaultProvider) this.thirdProvider.get();
        Provider2<Executor> executor = DoubleCheck.wrap(this.executorProvider);
        // Nothing is cached in this factory, so two get calls yield two separate ConfigProvider2
        // objects.
        return new ConfigProvider2(packStore, downloadService, defaultProvider, executor);
    }
}
