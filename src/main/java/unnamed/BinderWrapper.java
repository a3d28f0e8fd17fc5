/*
 * Exposes a given IBinder through the IInterface contract, so asBinder hands back that same binder
 * object.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public class BinderWrapper implements IInterface {

    public final IBinder binder;

    public BinderWrapper(IBinder binder, String descriptor) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }
}
