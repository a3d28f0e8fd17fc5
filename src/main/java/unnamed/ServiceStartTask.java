/*
 * Runnable that starts the stored Intent using the FileStore's launcher and context. Both are read
 * from the FileStore when run, not when the task is built.
 */
package unnamed;

import android.content.Intent;

public final class ServiceStartTask
  implements Runnable
{
  public final Intent intent;
  public final FileStore launcher;

  public ServiceStartTask(FileStore paramFileStore, Intent paramIntent)
  {
    launcher = paramFileStore;
    intent = paramIntent;
  }

  @Override
  public final void run()
  {
    launcher.launcher.start(launcher.context, intent);
  }
}
