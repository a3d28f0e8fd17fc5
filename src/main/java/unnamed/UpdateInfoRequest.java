/*
 * Asks a remote service for update information about one package. The status callback goes to
 * SafeRunnable, and the result callback goes to the UpdateInfoCallback passed with the request.
 */
package unnamed;

import android.os.RemoteException;

public final class UpdateInfoRequest extends SafeRunnable {
    public final AppSettingsManager owner;
    public final String packageName;
    public final ResultCallback2 callback;

    public UpdateInfoRequest(AppSettingsManager owner, ResultCallback2 statusCallback, String packageName, ResultCallback2 callback) {
        super(statusCallback);

        this.owner = owner;
        this.packageName = packageName;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        try {
            // The request carries the owner's caller package and options built from the owner and
            // this package name.
            this.owner.connection.service.requestUpdateInfo(this.owner.callerPackage, AppSettingsManager.buildRequestOptions(this.owner, this.packageName), new UpdateInfoCallback(this.owner, this.callback, this.packageName));
        } catch (RemoteException e) {
            // On a RemoteException the package name is logged, and the callback fails with the
            // exception wrapped in a RuntimeException.
            AppSettingsManager.logger.error(e, "requestUpdateInfo(%s)", this.packageName);
            this.callback.setException(new RuntimeException(e));
        }
    }
}
