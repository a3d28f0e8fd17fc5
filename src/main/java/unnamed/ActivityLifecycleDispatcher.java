/*
 * Relays every Activity lifecycle callback it receives from the Application to host.executor as a
 * small task object, instead of running that work inline. Each task gets this dispatcher and the
 * activity, and the created task also gets the incoming Bundle. Save-instance-state is the one
 * callback that waits for its task, because whatever it saves must be merged into the Bundle
 * before the callback returns.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityLifecycleDispatcher
  implements Application.ActivityLifecycleCallbacks
{
  public final AdServiceHolder host;

  public ActivityLifecycleDispatcher(AdServiceHolder paramAdServiceHolder)
  {
    host = paramAdServiceHolder;
  }

  @Override
  public final void onActivityCreated(Activity paramActivity, Bundle paramBundle)
  {
    host.executor.execute(new ActivityCreatedTask(this, paramBundle, paramActivity));
  }

  @Override
  public final void onActivityDestroyed(Activity paramActivity)
  {
    host.executor.execute(new DestroyActivityCallback(this, paramActivity));
  }

  @Override
  public final void onActivityPaused(Activity paramActivity)
  {
    host.executor.execute(new ActivityPauseTask(this, paramActivity));
  }

  @Override
  public final void onActivityResumed(Activity paramActivity)
  {
    host.executor.execute(new ActivityResumedTask(this, paramActivity));
  }

  @Override
  public final void onActivitySaveInstanceState(Activity paramActivity, Bundle paramBundle)
  {
    // The task fills this holder with the state to save, which is how it reaches this thread.
    ResultHolder localResultHolder = new ResultHolder();
    host.executor.execute(new ActivitySaveStateTask(this, paramActivity, localResultHolder));
    // Blocks with 50L as the wait bound; a null result means nothing is merged into paramBundle.
    Bundle savedState = localResultHolder.waitForBundle(50L);
    if (savedState != null) {
      paramBundle.putAll(savedState);
    }
  }

  @Override
  public final void onActivityStarted(Activity paramActivity)
  {
    host.executor.execute(new ActivityStartedTask(this, paramActivity));
  }

  @Override
  public final void onActivityStopped(Activity paramActivity)
  {
    host.executor.execute(new ActivityStoppedTask(this, paramActivity));
  }
}
