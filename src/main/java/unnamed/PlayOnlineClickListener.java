/*
 * Starts online play for a course row. On a tap, the holder's current binding adapter is cast to
 * CourseListAdapter, and its courseCallback receives the course's scormUrl together with the
 * course.
 */
package unnamed;

import android.view.View;

/**
 * Plays the course online, at its runMobileScorm address.
 */
public final class PlayOnlineClickListener implements View.OnClickListener {
    public final CourseListAdapter.CourseViewHolder holder;
    public final CourseItem item;

    public PlayOnlineClickListener(CourseListAdapter.CourseViewHolder holder, CourseItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        ((CourseListAdapter) holder.getBindingAdapter()).courseCallback.playOnline(item.scormUrl, item);
    }
}
