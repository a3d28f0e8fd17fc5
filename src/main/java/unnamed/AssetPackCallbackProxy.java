package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class AssetPackCallbackProxy extends RemoteProxy implements SessionCallback {
	public AssetPackCallbackProxy(IBinder iBinder) {
		super(iBinder, "com.google.android.play.core.assetpacks.protocol.IAssetPackExtractionServiceCallback");
	}

	@Override
	public final void onStart(Bundle bundle) {
		Parcel data = obtainParcel();
		data.writeInt(1);
		bundle.writeToParcel(data, 0);
		transact(4, data);
	}

	@Override
	public final void onStop(Bundle bundle) {
		Parcel data = obtainParcel();
		data.writeInt(1);
		bundle.writeToParcel(data, 0);
		transact(3, data);
	}

	@Override
	public final void onEvent(Bundle bundle, Bundle bundle2) {
		Parcel data = obtainParcel();
		data.writeInt(1);
		bundle.writeToParcel(data, 0);
		data.writeInt(1);
		bundle2.writeToParcel(data, 0);
		transact(2, data);
	}
}
