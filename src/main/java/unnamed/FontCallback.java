package unnamed;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

/** Copy of androidx ResourcesCompat.FontCallback: told when a requested font is retrieved or fails. */
public abstract class FontCallback {
    public abstract void onFontRetrieved(Typeface typeface);

    public abstract void onFontRetrievalFailed(int reason);

    // Delivers the typeface on the given handler, or on the main thread when none is given.
    public final void callbackSuccessAsync(Typeface typeface, Handler handler) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        handler.post(new Runnable() {

            public void run() {
                FontCallback.this.onFontRetrieved(typeface);
            }
        });
    }

    // Delivers the failure reason on the given handler, or on the main thread when none is given.
    public final void callbackFailAsync(int reason, Handler handler) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        handler.post(new Runnable() {

            public void run() {
                FontCallback.this.onFontRetrievalFailed(reason);
            }
        });
    }
}
