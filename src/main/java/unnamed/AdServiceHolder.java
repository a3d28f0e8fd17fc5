package unnamed;

import java.util.concurrent.ExecutorService;

/** Holds the measurement service and the executor its tasks run on. */
public class AdServiceHolder {
    public ExecutorService executor;
    public ActivityLifecycleListener listener;
}
