package unnamed;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

public abstract class b8 {
    public abstract void d(Typeface typeface);

    public abstract void c(int reason);

    // Delivers the typeface on the given handler, or on the main thread when none is given.
    public final void b(Typeface typeface, Handler handler) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        handler.post(new Runnable() {

            public void run() {
                b8.this.d(typeface);
            }
        });
    }

    // Delivers the failure reason on the given handler, or on the main thread when none is given.
    public final void a(int reason, Handler handler) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        handler.post(new Runnable() {

            public void run() {
                b8.this.c(reason);
            }
        });
    }
}
