package unnamed;

import android.os.SystemClock;
import android.util.Log;

/** Base of the measurement tasks run on the AdServiceHolder's executor: execute() runs, onFailure() follows an error. */
public abstract class AbstractTask implements Runnable {
    public final long timestamp = System.currentTimeMillis();
    public final long elapsedTime = SystemClock.elapsedRealtime();

    public AbstractTask(AdServiceHolder host, boolean reportErrors) {
    }

    public abstract void execute() throws Exception;

    public void onFailure() {
    }

    @Override
    public void run() {
        try {
            execute();
        } catch (Exception e) {
            Log.w("FA", "Error with data collection", e);
            onFailure();
        }
    }
}
