/*
 * Client-side binder proxy that forwards start, stop and event callbacks to a remote service
 * callback named by the descriptor given to the superclass. Each method writes the marker 1 before
 * every Bundle, as AIDL does for a non-null parcelable, and then sends the parcel with a fixed
 * transaction code.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AssetPackCallbackProxy extends com.google.android.play.core.internal.j implements SessionCallback {
	public AssetPackCallbackProxy(IBinder iBinder) {
		super(iBinder, "com.google.android.play.core.assetpacks.protocol.IAssetPackExtractionServiceCallback");
	}

	@Override
	public final void onStart(Bundle bundle) throws RemoteException {
		Parcel data = a();
		data.writeInt(1);
		bundle.writeToParcel(data, 0);
		// Codes 4, 3 and 2 must match the remote stub's transaction numbering.
		b(4, data);
	}

	@Override
	public final void onStop(Bundle bundle) throws RemoteException {
		Parcel data = a();
		data.writeInt(1);
		bundle.writeToParcel(data, 0);
		b(3, data);
	}

	@Override
	public final void onEvent(Bundle bundle, Bundle bundle2) throws RemoteException {
		Parcel data = a();
		data.writeInt(1);
		bundle.writeToParcel(data, 0);
		data.writeInt(1);
		bundle2.writeToParcel(data, 0);
		b(2, data);
	}
}
