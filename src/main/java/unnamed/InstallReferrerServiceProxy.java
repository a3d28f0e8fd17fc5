package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class InstallReferrerServiceProxy extends BinderProxy implements BundleRemote {
    public InstallReferrerServiceProxy(IBinder iBinder) {
        // This descriptor must match the remote service's interface token, or the service rejects
        // the call.
        super(iBinder, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
    }

    @Override
    public final Bundle exchangeBundle(Bundle bundle) {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, bundle);
        // Transaction code 1 selects the remote method; the reply parcel is recycled once the
        // Bundle has been read.
        Parcel reply = transact(1, data);
        Bundle bundle2 = ParcelHelper.readParcelable(reply, Bundle.CREATOR);
        reply.recycle();
        return bundle2;
    }
}
