/*
 * Scans the pack files in storage and collects the name and version of each pack whose info can be
 * read. It then asks the download service to check those versions for updates. On success,
 * UnusedFileCleaner runs on storage; on failure, AssetPackSyncFailureListener runs. Both run on
 * executors taken from assetPackManager.e.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;

public final class PackScanTask
        implements Runnable
{
    public final y81 assetPackManager;

    public PackScanTask(y81 assetPackManager)
    {
        this.assetPackManager = assetPackManager;
    }

    @Override
    public final void run()
    {
        IDownloadService packsService = assetPackManager.b.get();
        PackStore storage = assetPackManager.a;
        Objects.requireNonNull(storage);
        HashMap<String, Long> packNamesToVerCodes = new HashMap<>();
        HashMap installedPacks = new HashMap();
        try
        {
            // Throws ClassCastException if listPackFiles returns a list other than ArrayList.
            Iterator filesListItr = ((ArrayList) storage.listPackFiles()).iterator();
            for (;;)
            {
                if (!filesListItr.hasNext()) {
                    break;
                }
                String installedPack = ((File)filesListItr.next()).getName();
                ChoiceItem info = storage.getPackInfo(installedPack);
                // Files with no readable info are left out, so no version is looked up or sent for
                // them.
                if (info != null) {
                    installedPacks.put(installedPack, info);
                }
            }
        }
        catch (IOException exception)
        {
            // An IOException is only logged, at level 6. The update check still runs with the
            // packs gathered before the failure, which may be none.
            PackStore.logger.log(6, "Could not process directory while scanning installed packs: %s", new Object[] { exception });
        }
        for (String packName : (Set<String>) installedPacks.keySet()) {
            packNamesToVerCodes.put(packName, storage.getVersion(packName));
        }
        PackTask updateValueListTask = packsService.checkUpdates(packNamesToVerCodes);
        Executor executor = assetPackManager.e.get();

        // The executor is fetched again for each listener, so the two may differ if the provider
        // returns new instances.
        updateValueListTask.addOnSuccessListener(executor, new UnusedFileCleaner(storage));

        Executor executor2 = assetPackManager.e.get();
        ErrorCallback errorHandler = AssetPackSyncFailureListener.INSTANCE;
        // Added straight to the task's listener list, not through an add method.
        updateValueListTask.listeners.add(new ResultListener2<>(executor2, errorHandler));

        // Both listeners are in place before start is called.
        updateValueListTask.start();
    }
}
