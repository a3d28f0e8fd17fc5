/*
 * Binder stub for the measurement bundle-receiver interface; the super call registers the
 * interface descriptor. zza dispatches incoming transactions. Code 1 reads a Bundle, passes it to
 * onResult and writes an empty no-exception reply. Any other code returns false and is left
 * unhandled.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;

public abstract class BundleReceiverStub  extends com.google.android.gms.internal.measurement.zza implements BundleCallback {
    public BundleReceiverStub() {
        super("com.google.android.gms.measurement.api.internal.IBundleReceiver");
    }

    @Override
    public final boolean zza(final int opId, final Parcel data, final Parcel reply, final int flags) {
        if (opId == 1) {
            Bundle bundle = com.google.android.gms.internal.measurement.zzd.zza(data, Bundle.CREATOR);
            ((BundleCallback) this).onResult(bundle);
            reply.writeNoException();
            return true;
        }

        return false;
    }
}
