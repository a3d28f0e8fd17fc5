/*
 * Handles the course row's main button. At click time it reaches the row's adapter callback and
 * asks for confirmation: to delete if the course is downloaded, to download if it is not.
 */
package unnamed;

import android.view.View;

/**
 * The course row's main button: deletes a downloaded course, otherwise downloads it.
 */
public final class OperationClickListener implements View.OnClickListener {
    public final CourseListAdapter.CourseViewHolder holder;
    public final CourseItem item;
    public final int position;

    public OperationClickListener(CourseListAdapter.CourseViewHolder holder, CourseItem item, int position) {
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The adapter is looked up when the click happens, through the holder's binding adapter;
        // the cast expects a CourseListAdapter.
        DownloadCallback callback = ((CourseListAdapter) holder.getBindingAdapter()).courseCallback;
        if (item.downloaded) {
            // position is the value captured when the listener was created, not one read from the
            // holder at click time.
            callback.confirmDelete(position);
        } else {
            callback.confirmDownload(position);
        }
    }
}
