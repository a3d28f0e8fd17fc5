package unnamed;

/**
 * Passes the task's stored exception to the owner's failure listener, and does nothing if none is
 * set.
 */
public final class TaskFailureNotifier
        implements Runnable {
    public final ResultListener2 owner;
    public final PackTask task;

    public TaskFailureNotifier(ResultListener2 resultListener, PackTask packTask) {
        this.owner = resultListener;
        this.task = packTask;
    }

    @Override
    public final void run() {
        // Lock order is owner.lock, then task.lock. Other code taking both should keep this order.
        synchronized (this.owner.lock) {
            OnFailureListener onFailureListener = this.owner.failureListener;
            if (onFailureListener != null) {
                PackTask packTask = this.task;
                Exception exception;
                synchronized (packTask.lock) {
                    exception = packTask.exception;
                }
                onFailureListener.onOperateFailed(exception);
            }
            return;
        }


    }
}
