/*
 * On a tap, passes the course's scormUrl and the course itself to the adapter's
 * courseCallback.playOnline. The course is the one captured when the listener was created.
 */
package unnamed;

import android.view.View;

/**
 * Plays the course online, at its runMobileScorm address.
 */
public final class OnlinePlayClickListener implements View.OnClickListener {
    public final TrainingListAdapter adapter;
    public final CourseItem course;

    public OnlinePlayClickListener(TrainingListAdapter adapter, CourseItem course) {
        this.adapter = adapter;
        this.course = course;
    }

    @Override
    public final void onClick(View v) {
        adapter.courseCallback.playOnline(course.scormUrl, course);
    }
}
