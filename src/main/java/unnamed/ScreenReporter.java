package unnamed;

import java.util.Objects;

/** Task that requests the current screen name and delivers it to a {@link ResultHolder}. */
public final class ScreenReporter extends AbstractTask {
  public final AdServiceHolder trackerHost;
  public final ResultHolder resultHolder;

  public ScreenReporter(AdServiceHolder trackerHost, ResultHolder resultHolder) {
    super(trackerHost, true);
    this.trackerHost = trackerHost;
    this.resultHolder = resultHolder;
  }

  @Override
  public final void execute() {
    ActivityLifecycleListener listener = trackerHost.listener;
    // The service must be set by the time the task runs; otherwise this throws with "null
    // reference".
    Objects.requireNonNull(listener, "null reference");
    listener.getCurrentScreenName(resultHolder);
  }

  @Override
  public final void onFailure() {
    // Delivering null wakes a thread waiting on the holder with no result, instead of letting it
    // wait out its timeout.
    resultHolder.onResult(null);
  }
}
