package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class LooperHandler extends Handler {

    /**
     * Creates a new handler with given [Looper].
     */
    public LooperHandler(Looper looper) {
        super(looper);
    }
}
