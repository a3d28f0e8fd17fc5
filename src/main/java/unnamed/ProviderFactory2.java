/*
 * Builds a new PackManager on every get from the current PackStore and a lazy wrapper around the
 * download-service supplier, so the service is requested only when the manager first asks for it.
 */
package unnamed;

public final class ProviderFactory2 implements Supplier {
    public final Supplier<PackStore> dataProvider;
    public final Supplier<IDownloadService> serviceProvider;

    @Override
    public final Object get() {
        PackStore store = dataProvider.get();
        Provider2<IDownloadService> service = DoubleCheck.lazy(serviceProvider);
        return new PackManager(store, service);
    }

    public ProviderFactory2(Supplier<PackStore> dataProviderFactory, Supplier<IDownloadService> serviceProviderFactory) {
        super();
        this.dataProvider = dataProviderFactory;
        this.serviceProvider = serviceProviderFactory;
    }
}
