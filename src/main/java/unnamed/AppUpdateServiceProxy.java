package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

/**
 * Binder proxy for the app update service.
 */
public final class AppUpdateServiceProxy extends RemoteProxy implements IAppUpdateService {

    public AppUpdateServiceProxy(IBinder iBinder) {
        // This descriptor is the interface token written into each request. It must match the one
        // the remote service checks.
        super(iBinder, "com.google.android.play.core.appupdate.protocol.IAppUpdateService");
    }

    @Override
    public final void requestUpdate(String packageName, Bundle extras, UpdateCallback callback) {
        Parcel obtainRequestParcel = obtainRequestParcel();
        obtainRequestParcel.writeString(packageName);
        // Writing 1 before the bundle marks it as present, the usual binder encoding of a non-null
        // Parcelable. extras therefore must not be null.
        obtainRequestParcel.writeInt(1);
        extras.writeToParcel(obtainRequestParcel, 0);
        obtainRequestParcel.writeStrongBinder((IBinder) callback);
        transact(2, obtainRequestParcel);
    }
}
