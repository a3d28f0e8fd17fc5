/*
 * Runs off the main thread. It raises the fragment's pendingCourseCount one step at a time and
 * posts each step to the fragment's handler, which updates the progress bar and its label.
 */
package unnamed;

import com.drametro.mobile.mobius_enterprise.app_lms.dashboard.DashboardFragment;

/**
 * Counts the dashboard's course progress up to its value, one percent every 20 ms.
 */
public final class CourseProgressRunnable implements Runnable {
    public final DashboardFragment fragment;
    public final int limit;

    public CourseProgressRunnable(DashboardFragment fragment, int limit) {
        this.fragment = fragment;
        this.limit = limit;
    }

    @Override
    public final void run() {
        // Counting starts from the fragment's current count, so a limit at or below it does
        // nothing. For example, going from 0 to 40 takes about 800 ms.
        while (fragment.pendingCourseCount < limit) {
            fragment.pendingCourseCount++;
            // The posted code reads the field when it runs, not when it was posted, so it may show
            // a later count.
            fragment.handler.post(() -> {
                fragment.courseProgressBar.setProgress(fragment.pendingCourseCount);
                fragment.courseProgressText.setText(fragment.pendingCourseCount + "%");
            });
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt only cuts that one pause short; the loop keeps going.
                e.printStackTrace();
            }
        }
    }
}
