/*
 * Each constructor keeps the fragment's sync receiver as it is at that moment. run starts a new
 * thread that waits 4 s, makes that receiver LMP's result receiver and starts the course fetch, so
 * the calling thread never blocks on the wait.
 */
package unnamed;

import android.os.ResultReceiver;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.course_sessions.CourseSessionsFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.dashboard.DashboardFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.library.LibraryFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.training.training_objects2.TrainingObjectsFragment;

/** Starts the course fetch 4 s later on a worker thread, reporting to the fragment's sync receiver. */
public final class SyncStartTask implements Runnable {
    public final ResultReceiver receiver;

    public SyncStartTask(CourseSessionsFragment fragment) {
        this.receiver = fragment.syncReceiver;
    }

    public SyncStartTask(TrainingObjectsFragment fragment) {
        this.receiver = fragment.syncReceiver;
    }

    public SyncStartTask(DashboardFragment fragment) {
        this.receiver = fragment.syncReceiver;
    }

    public SyncStartTask(LibraryFragment fragment) {
        this.receiver = fragment.syncReceiver;
    }

    @Override
    public void run() {
        new Thread(() -> {
            try {
                // An interrupted sleep is printed, and the fetch then starts at once.
                Thread.sleep(4000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // LMP holds one receiver at a time: any later task or caller that sets it takes the
            // results in this receiver's place.
            LMP.instance.syncResultReceiver = receiver;
            LMP.instance.fetchCourses();
        }).start();
    }
}
