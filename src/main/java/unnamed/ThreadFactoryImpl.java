package unnamed;

import java.util.concurrent.ThreadFactory;

/** Play Core's SplitCompat background thread factory. */
public final class ThreadFactoryImpl implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, "SplitCompatBackgroundThread");
    }
}
