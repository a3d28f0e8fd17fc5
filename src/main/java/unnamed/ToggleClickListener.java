/*
 * Flips the course's isVisible flag and has the adapter rebind the row at the position captured
 * when this listener was made, so that row redraws in its new state.
 */
package unnamed;

import android.view.View;

/**
 * Shows or hides the course's description.
 */
public final class ToggleClickListener implements View.OnClickListener {
    public final TrainingListAdapter adapter;
    public final CourseItem course;
    public final int position;

    public ToggleClickListener(TrainingListAdapter adapter, CourseItem course, int position) {
        this.adapter = adapter;
        this.course = course;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        course.isVisible = !course.isVisible;
        adapter.notifyItemChanged(position);
    }
}
