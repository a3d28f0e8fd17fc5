/*
 * Only an unsuccessful completion leads to any work. A successful task is ignored here, and the
 * failure is handed off instead of handled inline.
 */
package unnamed;

import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.Task;

import java.util.concurrent.Executor;

/** Play Core's failure-listener entry of a task: on an unsuccessful completion, notifies the listener on the executor. */
public final class ResultListener2<ResultT> implements TaskCompletionListener<ResultT> {
    public final Executor executor;
    public final Object lock = new Object();
    public final OnFailureListener failureListener;

    public ResultListener2(Executor executor, OnFailureListener failureListener) {
        this.executor = executor;
        this.failureListener = failureListener;
    }

    @Override
    public final void onComplete(Task<ResultT> task) {
        if (!task.isSuccessful()) {
            // The null check is made under the lock. The notification itself happens later, on the
            // executor rather than on the thread that completed the task.
            synchronized (lock) {
                if (failureListener == null) {
                    return;
                }
            }
            executor.execute(new TaskFailureNotifier(this, task));
        }
    }
}
