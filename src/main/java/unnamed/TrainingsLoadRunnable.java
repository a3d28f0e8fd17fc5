/*
 * Each run starts a new thread that executes a TrainingsLoader for the stored fragment, so run
 * returns at once.
 */
package unnamed;

import com.drametro.mobile.mobius_enterprise.app_lms.training.TrainingsFragment;

public final class TrainingsLoadRunnable implements Runnable {
    public final TrainingsFragment fragment;

    public TrainingsLoadRunnable(TrainingsFragment trainingsFragment) {
        this.fragment = trainingsFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        new Thread(new TrainingsLoader(this.fragment)).start();
    }
}
