/*
 * Builds a new AssetPackOwner on each get() call from nine injected suppliers. Six of them are
 * resolved right away with get(): the context, the config provider, the extractor controller, the
 * default provider, the plugin registry and the task scheduler. The IDownloadService supplier and
 * both executor suppliers are not resolved here. They are passed through xb1.b into Provider2
 * values, and AssetPackOwner receives those values instead of the objects themselves.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class CoreComponentFactory implements Supplier {
    public final Supplier<Context> contextProvider;
    public final Supplier<ConfigProvider2> configProvider;
    public final Supplier<ExtractorController> storageProvider;
    /**
     * Despite its name, this supplier yields the IDownloadService that get() wraps through xb1.b.
     */
    public final Supplier<IDownloadService> clockProvider;
    public final Supplier<DefaultProvider> listenerProvider;
    public final Supplier<PluginRegistry> pluginProvider;
    public final Supplier<TaskScheduler> eventProvider;
    public final Supplier<Executor> backgroundExecutor;
    public final Supplier<Executor> uiExecutor;

    public CoreComponentFactory(Supplier<Context> contextProvider,
            Supplier<ConfigProvider2> configProvider,
            Supplier<ExtractorController> storageProvider,
            Supplier<IDownloadService> clockProvider,
            Supplier<DefaultProvider> listenerProvider,
            Supplier<PluginRegistry> pluginProvider,
            Supplier<TaskScheduler> eventProvider,
            Supplier<Executor> backgroundExecutor,
            Supplier<Executor> uiExecutor) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.storageProvider = storageProvider;
        this.clockProvider = clockProvider;
        this.listenerProvider = listenerProvider;
        this.pluginProvider = pluginProvider;
        this.eventProvider = eventProvider;
        this.backgroundExecutor = backgroundExecutor;
        this.uiExecutor = uiExecutor;
    }

    @Override
    public final Object get() {
        // The context supplier must be an AppContextSupplier; any other implementation fails this
        // cast with ClassCastException.
        Context context = ((AppContextSupplier) this.contextProvider).get();
        ConfigProvider2 configProvider2 = ((ConfigProvider2) this.configProvider.get());
        ExtractorController extractorController = ((ExtractorController) this.storageProvider.get());
        // This dependency is not fetched with get() here. The supplier is handed to xb1.b, and the
        // resulting Provider2 is what AssetPackOwner receives.
        Provider2 downloadService = xb1.b(this.clockProvider);
        DefaultProvider defaultProvider = ((DefaultProvider) this.listenerProvider.get());
        PluginRegistry pluginRegistry = ((PluginRegistry) this.pluginProvider.get());
        // No cast is needed because the supplier is typed for TaskScheduler.
        TaskScheduler taskScheduler = this.eventProvider.get();
        // Both executors are wrapped the same way as the download service, so neither executor
        // supplier is called during this get().
        Provider2 lazyBackgroundExecutor = xb1.b(this.backgroundExecutor);
        Provider2 lazyUiExecutor = xb1.b(this.uiExecutor);
        return new AssetPackOwner(context, configProvider2, extractorController,
                downloadService, defaultProvider, pluginRegistry, taskScheduler,
                lazyBackgroundExecutor, lazyUiExecutor);
    }
}
