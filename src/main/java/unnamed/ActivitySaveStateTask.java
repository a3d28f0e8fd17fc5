/*
 * Task that reports an activity's save-instance-state event to the host's measurement listener. It
 * passes the wrapped activity, the dispatcher's ResultHolder and the elapsed-realtime stamp
 * recorded at construction.
 */
package unnamed;

import android.app.Activity;

import java.util.Objects;

public final class ActivitySaveStateTask extends AbstractTask {
    public final ActivityLifecycleDispatcher owner;
    public final Activity activity;
    public final ResultHolder result;

    public ActivitySaveStateTask(ActivityLifecycleDispatcher owner, Activity activity, ResultHolder result) {
        super(owner.host, true);
        this.owner = owner;
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void execute() {
        ActivityLifecycleListener listener = this.owner.host.listener;
        Objects.requireNonNull(listener, "null reference");
        listener.onActivitySaveInstanceState(com.google.android.gms.dynamic.ObjectWrapper.wrap(activity), result, elapsedTime);
    }
}
