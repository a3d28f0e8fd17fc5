/*
 * An operation that, when executed against a CrashService, sets the instance id captured at
 * construction and supplies a failure message that names that id.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;

import com.google.firebase.crash.FirebaseCrash;

public final class SetInstanceIdTask extends BaseOperation {

    public final String instanceId;

    public SetInstanceIdTask(Context context, FirebaseCrash.a listener, String instanceId) {
        super(context, listener);
        this.instanceId = instanceId;
    }

    @Override
    public final String getErrorMessage() {
        String valueOf = String.valueOf(this.instanceId);
        // A null id prints as "null", and an empty id leaves the message ending after "to ".
        return valueOf.length() != 0 ? "Failed to set InstanceId to ".concat(valueOf) : new String("Failed to set InstanceId to ");
    }

    @Override
    public final void execute(CrashService crashService) throws RemoteException {
        crashService.setInstanceId(this.instanceId);
    }
}
