/*
 * Task that forwards one activity-created event to the host's measurement listener. It passes the
 * wrapped activity, the saved state and the elapsed-realtime stamp taken when the task was built.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import java.util.Objects;

public final class ActivityCreatedTask extends AbstractTask {
    public final ActivityLifecycleDispatcher owner;
    public final Activity activity;
    public final Bundle savedState;

    public ActivityCreatedTask(ActivityLifecycleDispatcher owner, Bundle savedState, Activity activity) {
        super(owner.host, true);
        this.owner = owner;
        this.activity = activity;
        this.savedState = savedState;
    }

    @Override
    public final void execute() {
        ActivityLifecycleListener listener = this.owner.host.listener;
        // A null listener throws NullPointerException here; AbstractTask.run catches it, logs it
        // and calls onFailure.
        Objects.requireNonNull(listener, "null reference");
        listener.onActivityCreated(com.google.android.gms.dynamic.ObjectWrapper.wrap(activity), savedState, elapsedTime);
    }
}
