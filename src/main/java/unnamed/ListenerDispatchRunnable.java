package unnamed;

import com.google.android.play.core.tasks.Task;

/** Gives a successful task's result to the wrapper's listener, unless the listener is gone. */
public final class ListenerDispatchRunnable<ResultT> implements Runnable {
    public final TaskListenerWrapper<ResultT> wrapper;
    public final Task<ResultT> task;

    public ListenerDispatchRunnable(TaskListenerWrapper<ResultT> wrapper, Task<ResultT> task) {
        this.wrapper = wrapper;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (wrapper.lock) {
            if (wrapper.listener != null) {
                wrapper.listener.onResult(task.getResult());
            }
        }
    }
}
