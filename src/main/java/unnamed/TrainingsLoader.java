package unnamed;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.training.TrainingsFragment;

/**
 * Hands the fragment's sync receiver to LMP and runs the sync chain, which ends by sending code 0 to it.
 */
public final class TrainingsLoader implements Runnable {
    public final TrainingsFragment fragment;

    public TrainingsLoader(TrainingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(4000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        LMP.instance.syncResultReceiver = fragment.syncReceiver;
        LMP.instance.fetchCourses();
    }
}
