package unnamed;

public abstract class SafeRunnable implements Runnable {
    public final ResultCallback2<?> failureCallback;

    public abstract void execute();

    public SafeRunnable(ResultCallback2<?> resultCallback2) {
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
            ResultCallback2<?> resultCallback2 = this.failureCallback;
            if (resultCallback2 != null) {
                resultCallback2.setException(e);
            }
        }
    }
}
