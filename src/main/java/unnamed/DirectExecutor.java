package unnamed;

import java.util.concurrent.Executor;

/** Executes tasks directly on the current thread. */
public final class DirectExecutor implements Executor {

    /**
     * Executes task directly on the current thread
     *
     * @see Executor#execute(Runnable)
     */
    @Override
    public final void execute(Runnable runnable) {
        // The task runs on the caller's thread before execute returns, and its exceptions reach
        // the caller.
        runnable.run();
    }
}
