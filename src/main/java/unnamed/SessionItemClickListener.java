/*
 * Click handler for a course row that calls the course callback of the adapter the holder is bound
 * to, unless the item is disabled.
 */
package unnamed;

import android.view.View;

import java.util.Objects;

/**
 * Launches the course at the position captured when the listener was built.
 */
public final class SessionItemClickListener implements View.OnClickListener {

    public final CourseListAdapter.CourseViewHolder holder;
    public final CourseItem item;
    public final int position;

    @Override
    public final void onClick(View view) {
        CourseListAdapter.CourseViewHolder courseViewHolder = this.holder;
        CourseItem courseItem = this.item;
        int position = this.position;
        // Throws NullPointerException when built without a holder, before the disabled check is
        // made.
        Objects.requireNonNull(courseViewHolder);
        // A disabled course is not launched.
        if (!courseItem.disabled) {
            ((CourseListAdapter) courseViewHolder.getBindingAdapter()).courseCallback.launchCourse(position);
        }
    }

    public SessionItemClickListener(CourseListAdapter.CourseViewHolder courseViewHolder, CourseItem courseItem, int position) {
        this.holder = courseViewHolder;
        this.item = courseItem;
        // The position is fixed when the listener is built and is not read again from the holder
        // when the click happens.
        this.position = position;
    }
}
