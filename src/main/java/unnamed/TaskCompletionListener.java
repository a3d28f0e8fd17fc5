package unnamed;

import com.google.android.play.core.tasks.Task;

/** Play Core's task completion callback (tasks.g): told when a task completes. */
public interface TaskCompletionListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
