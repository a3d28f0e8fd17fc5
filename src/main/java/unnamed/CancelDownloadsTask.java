/*
 * Cancels module downloads on a remote service. When it runs, the task wraps each module name in
 * its own Bundle under the key "module_name". It then makes one cancelDownloads call for the
 * downloader's package, passing default options and a ModuleInstallProgress callback bound to the
 * completion source. A RemoteException from that call is logged with the module names and is not
 * rethrown.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class CancelDownloadsTask extends SafeRunnable
{
    public final ModuleDownloader downloader;
    public final List moduleNames;
    public final ResultCallback2 completionSource;

    @Override
    public final void execute() {
        // Every element of the raw list must be a String, because each one is read as a module
        // name.
        final Collection<String> collection = (Collection<String>)this.moduleNames;
        // The list is presized to one Bundle per module name.
        final ArrayList<Bundle> list = new ArrayList<Bundle>(collection.size());
        final Iterator<String> iterator = collection.iterator();
        while (iterator.hasNext()) {
            final String s = iterator.next();
            final Bundle bundle = new Bundle();
            bundle.putString("module_name", s);
            list.add(bundle);
        }
        try {
            this.downloader.client.service.cancelDownloads(this.downloader.packageName, list, ModuleDownloader.defaultOptions(), new ModuleInstallProgress<>(this.downloader, this.completionSource, (byte[]) null));
        }
        catch (RemoteException ex) {
            ModuleDownloader.logger.error(ex, "cancelDownloads(%s)", this.moduleNames);
        }
    }

    /**
     * The first task goes to SafeRunnable, while completionSource is kept separately and handed to
     * the progress callback.
     */
    public CancelDownloadsTask(final ModuleDownloader downloader, final ResultCallback2 task, final List moduleNames, final ResultCallback2 completionSource) {
        super(task);
        this.downloader = downloader;
        this.moduleNames = moduleNames;
        this.completionSource = completionSource;
    }
}
