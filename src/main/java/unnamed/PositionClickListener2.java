/*
 * Click handler for a course row that toggles its selection through the adapter's callback. It
 * uses the row position captured when the handler was built.
 */
package unnamed;

import android.view.View;

public final class PositionClickListener2 implements View.OnClickListener {
    public final CourseListAdapter.CourseViewHolder holder;
    public final CourseItem item;
    public final int position;

    @Override
    public final void onClick(View view) {
        CourseListAdapter.CourseViewHolder courseViewHolder = this.holder;
        CourseItem includedCourse = this.item;
        int pos = this.position;
        // The item's included flag is only read here. An included item is deselected and any other
        // is selected; the flag itself is not changed by this class.
        if (includedCourse.included) {
            courseViewHolder.adapter.courseCallback.deselect(pos);
        } else {
            courseViewHolder.adapter.courseCallback.select(pos);
        }
    }

    public PositionClickListener2(CourseListAdapter.CourseViewHolder holder, CourseItem item, int position) {
        this.holder = holder;
        this.item = item;
        this.position = position;
    }
}
