package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.zzk;

public final class GoogleCertificatesApiProxy extends BaseBinderProxy implements CertificatesApi {
  public GoogleCertificatesApiProxy(IBinder iBinder) {
    super(iBinder, "com.google.android.gms.common.internal.IGoogleCertificatesApi");
  }

  @Override
  public final boolean checkCertificate(zzk request, ServiceInterface binderWrapper) throws RemoteException {
    Parcel data = obtainAndWriteInterfaceToken();
    int initMarker = ParcelHelper.initMarker;
    // The leading 1 marks a non-null request ahead of its parcel data.
    data.writeInt(1);
    request.writeToParcel(data, 0);
    ParcelHelper.writeStrongBinder(data, binderWrapper);
    // This uses transaction code 5. The reply holds one int, and any nonzero value means true.
    Parcel reply = transactAndReadException(5, data);
    boolean result = reply.readInt() != 0;
    reply.recycle();
    return result;
  }
}
