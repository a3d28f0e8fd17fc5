/*
 * Sends two requests to a remote service over the binder given at construction. Each puts a
 * package name, a bundle and a callback binder into the parcel returned by a(), then passes that
 * parcel to b with its own code: 2 for c and 3 for d.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.play.core.internal.q;

/**
 * Binder proxy for the app update service.
 */
public final class AppUpdateServiceProxy extends com.google.android.play.core.internal.j implements com.google.android.play.core.internal.o {

    public AppUpdateServiceProxy(IBinder iBinder) {
        // The interface descriptor is passed to the superclass together with the binder.
        super(iBinder, "com.google.android.play.core.appupdate.protocol.IAppUpdateService");
    }

    @Override
    public final void c(String packageName, Bundle extras, q callback) throws RemoteException {
        Parcel obtainRequestParcel = a();
        obtainRequestParcel.writeString(packageName);
        // The 1 written before the bundle marks it as present, so the reader can tell a bundle
        // from null. Extras must therefore be non-null, or writeToParcel throws
        // NullPointerException.
        obtainRequestParcel.writeInt(1);
        extras.writeToParcel(obtainRequestParcel, 0);
        obtainRequestParcel.writeStrongBinder((IBinder) callback);
        b(2, obtainRequestParcel);
    }

    /** The service's second call (transaction 3), written like the first. */
    @Override
    public final void d(String packageName, Bundle extras, q callback) throws RemoteException {
        Parcel obtainRequestParcel = a();
        obtainRequestParcel.writeString(packageName);
        obtainRequestParcel.writeInt(1);
        extras.writeToParcel(obtainRequestParcel, 0);
        obtainRequestParcel.writeStrongBinder((IBinder) callback);
        b(3, obtainRequestParcel);
    }
}
