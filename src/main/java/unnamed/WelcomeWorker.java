package unnamed;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.welcome.WelcomeActivity;

// Runs the login sync (courses, assessments, calendar, ask expert, announcements, trainings); its
// last step reports code 0 to the welcome screen's receiver.
public final class WelcomeWorker implements Runnable {
    public final WelcomeActivity activity;

    public WelcomeWorker(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LMP.instance.syncResultReceiver = activity.syncReceiver;
        LMP.instance.fetchCourses();
    }
}
