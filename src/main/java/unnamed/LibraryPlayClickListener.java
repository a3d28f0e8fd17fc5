/*
 * Handles a tap on a row's play control by launching the course at that row.
 */
package unnamed;

import android.view.View;

import com.drametro.mobile.mobius_enterprise.app_lms.library.LibraryFragment;

/** Plays a downloaded library course. */
public final class LibraryPlayClickListener implements View.OnClickListener {
    public final LibraryCourseAdapter adapter;
    public final ContentItem item;
    public final int position;

    public LibraryPlayClickListener(LibraryCourseAdapter adapter, ContentItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    /**
     * The course is looked up by position in the fragment, so the adapter's list and the
     * fragment's list must be in the same order.
     */
    @Override
    public void onClick(View view) {
        ((LibraryFragment) adapter.listener).launchCourse(position);
    }
}
