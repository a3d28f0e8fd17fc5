/*
 * A tap on a course row's delete control passes the row's position to confirmDelete on the
 * callback of the adapter that bound this holder; nothing is deleted here.
 */
package unnamed;

import android.view.View;

/**
 * Asks to delete the downloaded course.
 */
public final class DeleteClickListener implements View.OnClickListener {
    public final CourseListAdapter.CourseViewHolder holder;
    public final CourseItem item;
    public final int position;

    public DeleteClickListener(CourseListAdapter.CourseViewHolder holder, CourseItem item, int position) {
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    /**
     * getBindingAdapter is cast to CourseListAdapter, so this holder must be bound by one.
     */
    @Override
    public final void onClick(View v) {
        ((CourseListAdapter) holder.getBindingAdapter()).courseCallback.confirmDelete(position);
    }
}
