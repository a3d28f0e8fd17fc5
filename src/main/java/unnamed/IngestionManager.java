/*
 * Accepts a list of intents plus a restart callback and, only once SplitCompat state has been set,
 * runs an IngestionTask on the given executor with those arguments and this manager. The context,
 * store and installer are held for that task.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.Executor;

public final class IngestionManager implements Factory {
  public final Context context;
  public final Executor executor;
  public final SplitFileStore store;

  @Override
  public final void ingest(final List<Intent> intents, final RestartCallback restarter) {
    // The check runs on the calling thread, so calling outside SplitCompat mode fails at once
    // instead of inside the executor.
    if ((SplitCompatState.instance.get() != null) != true) {
      throw new IllegalStateException("Ingestion should only be called in SplitCompat mode.");
    }
    this.executor.execute(new IngestionTask(this, intents, restarter));
  }

  public IngestionManager(Context context, Executor executor, SplitFileStore store, SplitInstaller splitInstaller, ExecutorHolder2 executorHolder) {
    this.context = context;
    this.splitInstaller = splitInstaller;
    this.store = store;
    this.executor = executor;
  }
  public final SplitInstaller splitInstaller;

}
