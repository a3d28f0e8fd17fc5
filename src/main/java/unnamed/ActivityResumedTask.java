/*
 * Task that, when run, reports an activity resume to the listener reached through the dispatcher's
 * host. It passes the activity wrapped by ObjectWrapper, along with the task's elapsedTime.
 */
package unnamed;

import android.app.Activity;

import java.util.Objects;

public final class ActivityResumedTask extends AbstractTask {
    public final Activity activity;
    public final ActivityLifecycleDispatcher host;

    public ActivityResumedTask(ActivityLifecycleDispatcher dispatcher, Activity activity) {
        super(dispatcher.host, true);
        this.host = dispatcher;
        this.activity = activity;
    }

    @Override
    public final void execute() {
        ActivityLifecycleListener listener = this.host.host.listener;
        // A missing listener throws NullPointerException here instead of the event being dropped.
        Objects.requireNonNull(listener, "null reference");
        // elapsedTime is inherited from the base task.
        listener.onActivityResumed(com.google.android.gms.dynamic.ObjectWrapper.wrap(this.activity), this.elapsedTime);
    }
}
