/*
 * Runnable that reports a task's failure to the owner's failure listener. It reads the listener
 * under the owner's lock and, when one is set, calls it with the task's exception while still
 * holding that lock.
 */
package unnamed;

import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.Task;

public final class TaskFailureNotifier
        implements Runnable {
    public final ResultListener2 owner;
    public final Task task;

    public TaskFailureNotifier(ResultListener2 resultListener, Task packTask) {
        this.owner = resultListener;
        this.task = packTask;
    }

    @Override
    public final void run() {
        synchronized (this.owner.lock) {
            OnFailureListener onFailureListener = this.owner.failureListener;
            if (onFailureListener != null) {
                // getException() reads the exception under the task's lock.
                Exception exception = this.task.getException();
                onFailureListener.onFailure(exception);
            }
            return;
        }


    }
}
