/*
 * Hands completed tasks to a listener through an executor: onComplete ignores unsuccessful tasks,
 * and for a successful one queues a ListenerDispatchRunnable holding this wrapper and the task.
 */
package unnamed;

import java.util.concurrent.Executor;

/** Hands a successful task to the listener on the given executor. */
public final class TaskListenerWrapper<ResultT> implements TaskCompletionListener<ResultT> {
  public final Executor executor;
  public final Object lock = new Object();
  public final ResultListener<? super ResultT> listener;

  public TaskListenerWrapper(Executor executor, ResultListener<? super ResultT> listener) {
    this.executor = executor;
    this.listener = listener;
  }

  @Override
  public final void onComplete(com.google.android.play.core.tasks.Task<ResultT> task) {
    if (task.isSuccessful()) {
      synchronized (lock) {
        // Checked under lock; a null listener means nothing is queued.
        if (listener == null) {
          return;
        }
      }
      executor.execute(new ListenerDispatchRunnable(this, task));
    }
  }
}
