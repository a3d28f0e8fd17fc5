package unnamed;

import android.os.Bundle;

public final class SessionCallbackAdapter extends SessionCallbackBase {
    public final EventSink callback;

    @Override
    public final void onEvent(String origin, String name, Bundle params, long timestamp) {
        this.callback.onEvent(origin, name, params, timestamp);
    }

    @Override
    public final int getIdentityHash() {
        return System.identityHashCode(this.callback);
    }

    public SessionCallbackAdapter(EventSink callback) {
        this.callback = callback;
    }
}
