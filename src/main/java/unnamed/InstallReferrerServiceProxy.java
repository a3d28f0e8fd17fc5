/*
 * Client-side binder proxy that sends one Bundle to a remote service and returns the Bundle it
 * replies with. The constructor binds the IBinder to the interface descriptor string.
 * exchangeBundle then performs a single synchronous transaction with code 1.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class InstallReferrerServiceProxy extends com.google.android.gms.internal.measurement.zzb implements BundleRemote {
    public InstallReferrerServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
    }

    @Override
    public final Bundle exchangeBundle(Bundle bundle) throws android.os.RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        com.google.android.gms.internal.measurement.zzd.zza(data, bundle);
        Parcel reply = transactAndReadException(1, data);
        Bundle bundle2 = com.google.android.gms.internal.measurement.zzd.zza(reply, Bundle.CREATOR);
        // The reply parcel is recycled only after the Bundle has been read out of it, because a
        // recycled parcel must not be read.
        reply.recycle();
        return bundle2;
    }
}
