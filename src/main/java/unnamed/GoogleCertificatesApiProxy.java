/*
 * Binder proxy for IGoogleCertificatesApi. zza writes the interface token, a 1 marking that a
 * parcelable follows, the request and the wrapped binder, then sends transaction code 5 and reads
 * a boolean answer.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.zzk;

public final class GoogleCertificatesApiProxy extends com.google.android.gms.internal.measurement.zzb implements com.google.android.gms.common.internal.zzm {
  public GoogleCertificatesApiProxy(IBinder iBinder) {
    super(iBinder, "com.google.android.gms.common.internal.IGoogleCertificatesApi");
  }

  @Override
  public final boolean zza(zzk request, com.google.android.gms.dynamic.IObjectWrapper binderWrapper) throws RemoteException {
    Parcel data = obtainAndWriteInterfaceToken();
    data.writeInt(1);
    request.writeToParcel(data, 0);
    com.google.android.gms.internal.measurement.zzd.zza(data, binderWrapper);
    Parcel reply = transactAndReadException(5, data);
    // Any non-zero int in the reply counts as true.
    boolean result = reply.readInt() != 0;
    reply.recycle();
    return result;
  }
}
