/*
 * Task that, when run, passes an activity-paused event for one Activity to the listener held by
 * the dispatcher's host, wrapping the Activity with ObjectWrapper and adding the inherited
 * elapsedTime value.
 */
package unnamed;

import android.app.Activity;

import java.util.Objects;

public final class ActivityPauseTask extends AbstractTask {
    public final ActivityLifecycleDispatcher owner;
    public final Activity activity;

    public ActivityPauseTask(ActivityLifecycleDispatcher observer, Activity activity) {
        super(observer.host, true);
        this.owner = observer;
        this.activity = activity;
    }

    @Override
    public final void execute() {
        ActivityLifecycleListener listener = this.owner.host.listener;
        // The listener is read when the task runs, not when it is built, so a host without a
        // listener at that moment throws NullPointerException with the message "null reference".
        Objects.requireNonNull(listener, "null reference");
        listener.onActivityPaused(com.google.android.gms.dynamic.ObjectWrapper.wrap(activity), elapsedTime);
    }
}
