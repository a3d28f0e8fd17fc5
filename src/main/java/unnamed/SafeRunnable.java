/*
 * Runnable base that runs the subclass's execute and hands any Exception to an optional callback's
 * b method instead of letting it escape.
 */
package unnamed;

public abstract class SafeRunnable implements Runnable {
    public final com.google.android.play.core.tasks.i<?> failureCallback;

    public abstract void execute();

    public SafeRunnable(com.google.android.play.core.tasks.i<?> resultCallback2) {
        this.failureCallback = resultCallback2;
    }

    public SafeRunnable() {
        this.failureCallback = null;
    }

    @Override
    public final void run() {
        try {
            execute();
        } catch (Exception e) {
            com.google.android.play.core.tasks.i<?> resultCallback2 = this.failureCallback;
            // Without a callback the exception is dropped silently; Errors are not caught at all.
            if (resultCallback2 != null) {
                resultCallback2.b(e);
            }
        }
    }
}
