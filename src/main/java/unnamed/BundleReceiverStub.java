package unnamed;

import android.os.Bundle;
import android.os.Parcel;

public abstract class BundleReceiverStub  extends AbstractNodeBase implements BundleCallback {
    public BundleReceiverStub() {
        super("com.google.android.gms.measurement.api.internal.IBundleReceiver");
    }

    @Override
    public final boolean dispatchTransaction(final int opId, final Parcel data, final Parcel reply, final int flags) {
        if (opId == 1) {
            Bundle bundle = ParcelHelper.readTyped(data, Bundle.CREATOR);
            ((BundleResultReceiver) this).onResult(bundle);
            reply.writeNoException();
            return true;
        }

        return false;
    }
}
