/*
 * Runs as a SafeRunnable and tells the owner's remote service that one module of a download
 * session has finished. It sends the session id and module name in a Bundle together with the
 * package name. The service's answer goes to a ModuleCompletionCallback built from the same owner,
 * session, module, completion callback and attempt count. A RemoteException is logged and not
 * rethrown.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

public final class NotifyModuleCompletedTask extends SafeRunnable {
    public final ModuleDownloader owner;
    public final int sessionId;
    public final String moduleName;
    public final ResultCallback2 completeCallback;
    public final int attempt;

    @Override
    public final void execute() {
        try {
            ModuleDownloader owner = this.owner;
            String downloadId = owner.downloadId;
            int sessionId = this.sessionId;
            String moduleName = this.moduleName;
            Bundle bundle = new Bundle();
            bundle.putInt("session_id", sessionId);
            bundle.putString("module_name", moduleName);
            owner.client.service.notifyCompleted(downloadId, bundle, ModuleDownloader.getPackageName(),
                    new ModuleCompletionCallback(this.owner, completeCallback, this.sessionId, this.moduleName, attempt));
        } catch (RemoteException e) {
            ModuleDownloader.logger.error(e, "notifyModuleCompleted");
        }

    }

    /**
     * callback goes to the SafeRunnable superclass, while completeCallback is passed on to the
     * completion callback, so the two can differ.
     */
    public NotifyModuleCompletedTask(ModuleDownloader owner, ResultCallback2 callback, int sessionId, String moduleName, ResultCallback2 completeCallback, int attempt) {
        super(callback);
        this.owner = owner;
        this.sessionId = sessionId;
        this.moduleName = moduleName;
        this.completeCallback = completeCallback;
        this.attempt = attempt;
    }
}
