/*
 * Supplies a shared executor with one thread, created on first request, and a helper that prefers
 * a context's application context.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Holds a lazily created single-thread executor
 */
public final class ExecutorHolder2 {

    public static ThreadPoolExecutor executor;

    public static Executor getExecutor() {
        if (executor == null) {
            // Core and maximum size are both 1 and the queue is unbounded, so tasks run one at a
            // time in submission order.
            executor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), new ThreadFactoryImpl());
            // Because core timeout is allowed, the single worker exits after 10 idle seconds and
            // is recreated for the next task.
            executor.allowCoreThreadTimeOut(true);
        }
        return executor;
    }

    public static Context getAppContext(Context context) {
        Context appContext = context.getApplicationContext();
        // Falls back to the given context itself when getApplicationContext returns null.
        if (appContext != null) {
            return appContext;
        }
        return context;
    }
}
