/*
 * Keeps the delegate passed to the constructor as its callback; the context isn't stored.
 */
package unnamed;

import android.content.Context;

public class CallbackBinder {

    public final Callback callback;

    public CallbackBinder(Delegate callback, Context context) {
        this.callback = callback;
    }

    public interface Callback {

    }

}
