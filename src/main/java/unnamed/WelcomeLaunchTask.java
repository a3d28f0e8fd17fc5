/*
 * Runnable that, when run, starts a new thread running a WelcomeWorker for the stored activity. A
 * null activity throws in run before any thread starts, and the thread is not kept.
 */
package unnamed;

import com.drametro.mobile.mobius_enterprise.app_lms.welcome.WelcomeActivity;

import java.util.Objects;

public final class WelcomeLaunchTask implements Runnable {

    public final WelcomeActivity activity;

    @Override
    public final void run() {
        WelcomeActivity welcomeActivity = this.activity;
        Objects.requireNonNull(welcomeActivity);

        Thread worker_thread = new Thread(new WelcomeWorker(welcomeActivity));
        worker_thread.start();
    }

    public WelcomeLaunchTask(WelcomeActivity activity) {
        this.activity = activity;
    }
}
