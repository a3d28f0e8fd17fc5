/*
 * Click handler for a course card. It launches the course at the captured list position through
 * the adapter's item listener.
 */
package unnamed;

import android.view.View;

/**
 * A tap on a downloaded course's card opens it.
 */
public final class CourseLayoutClickListener implements View.OnClickListener {
    public final CourseListAdapter2 adapter;
    public final CourseItem course;
    public final int position;

    public CourseLayoutClickListener(CourseListAdapter2 adapter, CourseItem course, int position) {
        this.adapter = adapter;
        this.course = course;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Taps on a course that is not yet downloaded are ignored. The position was fixed at bind
        // time, so it must still match the adapter's list.
        if (course.downloaded) {
            adapter.itemListener.launchCourse(position);
        }
    }
}
