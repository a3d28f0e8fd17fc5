/*
 * Task that forwards an activity-started event to the host's measurement listener, with the
 * wrapped activity and the elapsed-realtime stamp taken at construction. A missing listener throws
 * inside execute, and AbstractTask.run logs it.
 */
package unnamed;

import android.app.Activity;

import java.util.Objects;

public final class ActivityStartedTask extends AbstractTask {
    public final ActivityLifecycleDispatcher owner;
    public final Activity activity;

    public ActivityStartedTask(ActivityLifecycleDispatcher owner, Activity activity) {
        super(owner.host, true);
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void execute() {
        ActivityLifecycleListener listener = this.owner.host.listener;
        Objects.requireNonNull(listener, "null reference");
        listener.onActivityStarted(com.google.android.gms.dynamic.ObjectWrapper.wrap(activity), elapsedTime);
    }
}
