/*
 * Runs as a task that reports an activity's destruction: it reaches the listener through the
 * dispatcher's host, wraps the activity in an ObjectWrapper and passes it with the inherited
 * timestamp to onActivityDestroyed. A missing listener throws NullPointerException with "null
 * reference" instead of being skipped.
 */
package unnamed;

import android.app.Activity;

import java.util.Objects;

public final class DestroyActivityCallback
        extends AbstractTask
{

    public DestroyActivityCallback(ActivityLifecycleDispatcher activitylifecycledispatcher, Activity activity)
    {
        super(activitylifecycledispatcher.host, true);
        this.host = activitylifecycledispatcher;
        this.activity = activity;
    }

    public final ActivityLifecycleDispatcher host;
    public final Activity activity;

    @Override
    public final void execute()
    {
        ActivityLifecycleListener activitylifecyclelistener = host.host.listener;
        Objects.requireNonNull(activitylifecyclelistener, "null reference");
        activitylifecyclelistener.onActivityDestroyed(com.google.android.gms.dynamic.ObjectWrapper.wrap(activity), timestamp);
    }
}
