/*
 * Supplier that builds a new FileStore on every get call from six injected suppliers, placing its
 * storage directory under the app's external files directory. The executor is not resolved here
 * but wrapped through DoubleCheck.lazy and handed over as a provider.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.concurrent.Executor;

public final class FileStoreFactory implements Supplier {
    public final Supplier<String> fileNameProvider;
    public final Supplier<AssetPackOwner> configProvider;
    public final Supplier<DefaultProvider> settingsProvider;
    public final Supplier<Context> contextProvider;
    public final Supplier<ExecutorHolder> storageProvider;
    public final Supplier<Executor> executorProvider;

    public FileStoreFactory(Supplier<String> fileNameProvider, Supplier<AssetPackOwner> configProvider, Supplier<DefaultProvider> settingsProvider, Supplier<Context> contextProvider, Supplier<ExecutorHolder> storageProvider, Supplier<Executor> executorProvider) {
        this.fileNameProvider = fileNameProvider;
        this.configProvider = configProvider;
        this.settingsProvider = settingsProvider;
        this.contextProvider = contextProvider;
        this.storageProvider = storageProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public final Object get() {
        String str = this.fileNameProvider.get();
        AssetPackOwner assetPackOwner = this.configProvider.get();
        DefaultProvider defaultProvider = this.settingsProvider.get();
        // The context supplier must be an AppContextSupplier, or the cast throws
        // ClassCastException.
        Context context = ((AppContextSupplier) this.contextProvider).get();
        ExecutorHolder executorHolder = this.storageProvider.get();
        Provider2 lazyExecutor = DoubleCheck.lazy(this.executorProvider);
        Object lock = FileStore.lock;
        // without a file name the store lives directly in the external files directory
        File storeDir;
        if (str != null) {
            // getExternalFilesDir(null) may return null when shared storage is unavailable;
            // File(null, str) then yields just the relative path str.
            File externalFilesDir = context.getExternalFilesDir(null);
            // Example: str "packs" with a files directory of /ext/files gives /ext/files/packs.
            storeDir = new File(externalFilesDir, str);
        } else {
            storeDir = context.getExternalFilesDir(null);
        }
        return new FileStore(storeDir, assetPackOwner, defaultProvider,
                context, executorHolder, lazyExecutor);
    }
}
