/*
 * Switches asset pack status tracking on or off through a shared status controller and, when
 * tracking is turned on while no registration existed yet, queues a PackScanTask on an executor.
 * The constructor stores the storage, download service provider, status controller, notifier and
 * executor provider that the rest of the class reads.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class AssetPackManager {
	
    public static final Logger logger = new Logger("AssetPackManager");
    public final AssetPackOwner statusController;
    public final PackStore assetPackStorage;
    public final Provider2<IDownloadService> packagesProvider;
    public final PluginRegistry notifier;
    public final Provider2<Executor> executorProvider;

    /**
     * Reads the registration state before changing anything, so the scan is only queued on a
     * transition from unregistered to active. The two steps lock the controller separately, so the
     * registration can change between them.
     */
    public final void setActive(boolean active) {
    	StatusController current = this.statusController;
        int registered;	
        synchronized (current) {
        	registered = current.registration != null ? 1 : 0;
        }
        StatusController status = this.statusController;
        synchronized (status) {
            status.active = active;
            status.updateRegistration();
        }
        // For example, setActive(true) with no prior registration queues one scan, but a repeated
        // setActive(true) after registration queues nothing.
        if (active && registered == 0) {
            executorProvider.get().execute(new PackScanTask(this));
        }
    }

    public AssetPackManager(PackStore assetPackStorage, 
    		Provider2<IDownloadService> packagesProvider, 
    		AssetPackOwner statusController, 
    		ProcessUtils processUtils,
    		ConfigProvider2 assetPackProvider, 
    		DefaultProvider userProvider,
    		PluginRegistry notifier, 
    		Provider2<Executor> executorProvider) {
    	new Handler(Looper.getMainLooper());
        this.assetPackStorage = assetPackStorage;
        this.packagesProvider = packagesProvider;
        this.statusController = statusController;
        this.notifier = notifier;
        this.executorProvider = executorProvider;
    }
}
