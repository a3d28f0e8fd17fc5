/*
 * Supplier that builds a new ExtractorController on every get call from eight injected suppliers.
 * The package manager supplier is wrapped with DoubleCheck.lazy instead of being called here,
 * while the other seven are called at once in constructor argument order. The casts are needed
 * because the class implements the raw Supplier type, so get returns Object.
 */
package unnamed;

final public class PackStateProvider implements Supplier {
    public final Supplier<ConfigProvider2> assetPackProvider;
    public final Supplier<IDownloadService> packageManagerProvider;
    public final Supplier<ExtractorFactory> userProvider;
    public final Supplier<BufferPool> contextProvider;
    public final Supplier<BufferAllocator> sessionProvider;
    public final Supplier<SampleQueue> networkProvider;
    public final Supplier<TrackOutput> settingsProvider;
    public final Supplier<ExtractorListener> accountProvider;

    public PackStateProvider(Supplier<ConfigProvider2> assetPackProvider,
                             Supplier<IDownloadService> packageManagerProvider,
                             Supplier<ExtractorFactory> userProvider,
                             Supplier<BufferPool> contextProvider,
                             Supplier<BufferAllocator> sessionProvider,
                             Supplier<SampleQueue> networkProvider,
                             Supplier<TrackOutput> settingsProvider,
                             Supplier<ExtractorListener> accountProvider)
    {
        this.assetPackProvider = assetPackProvider;
        this.packageManagerProvider = packageManagerProvider;
        this.userProvider = userProvider;
        this.contextProvider = contextProvider;
        this.sessionProvider = sessionProvider;
        this.networkProvider = networkProvider;
        this.settingsProvider = settingsProvider;
        this.accountProvider = accountProvider;
    }


    @Override
    final public Object get() {
        // Each call builds a new controller and asks every eager supplier again, so sharing
        // depends on what those suppliers return.
        return new ExtractorController(
                (ConfigProvider2) assetPackProvider.get(),
                DoubleCheck.lazy(packageManagerProvider),
                (ExtractorFactory) userProvider.get(),
                (BufferPool) contextProvider.get(),
                (BufferAllocator) sessionProvider.get(),
                (SampleQueue) networkProvider.get(),
                (TrackOutput) settingsProvider.get(),
                (ExtractorListener) accountProvider.get());
    }
}
