/*
 * Callback that receives a list of file names to keep. It deletes the store's pack files that are
 * neither in that list nor of the current version code.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class UnusedFileCleaner implements ResultListener
{

    public final PackStore store;

    public UnusedFileCleaner(PackStore fileCache)
    {
        store = fileCache;
    }

    @Override
    public final void onResult(Object obj)
    {
        PackStore fileCache = store;
        List list = (List)obj;
        // The version is read once before the loop, so every file is compared with the same code.
        int version = fileCache.versionInfo.getVersionCode();
        // Deletes files that are neither listed nor of the current version
        for (File file : (ArrayList<File>) (ArrayList) fileCache.getPackFiles()) {
            // A file survives if either condition holds: a listed file from an older version is
            // kept, and so is an unlisted file of the current version. contains uses equals, so
            // the list must hold String names to match file.getName().
            if (!list.contains(file.getName()) && PackStore.getVersion(file) != version) {
                PackStore.delete(file);
            }
        }
    }
}
