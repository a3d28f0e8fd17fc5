/*
 * Forwards events from the measurement listener base class unchanged to the wrapped callback, and
 * uses that callback's identity hash as its id, so adapters around the same callback report the
 * same id.
 */
package unnamed;

import android.os.Bundle;

public final class SessionCallbackAdapter extends com.google.android.gms.internal.measurement.zzt {
    public final com.google.android.gms.measurement.internal.zzgn callback;

    @Override
    public final void onEvent(String origin, String name, Bundle params, long timestamp) {
        this.callback.onEvent(origin, name, params, timestamp);
    }

    @Override
    public final int id() {
        return System.identityHashCode(this.callback);
    }

    public SessionCallbackAdapter(com.google.android.gms.measurement.internal.zzgn callback) {
        this.callback = callback;
    }
}
