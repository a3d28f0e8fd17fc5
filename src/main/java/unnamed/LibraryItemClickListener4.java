/*
 * Click handler for a library row that launches the course when the item is selected and otherwise
 * asks the library fragment to confirm a download, both keyed by the stored position.
 */
package unnamed;

import android.view.View;

import com.drametro.mobile.mobius_enterprise.app_lms.library.LibraryFragment;

import java.util.Objects;

public final class LibraryItemClickListener4 implements android.view.View.OnClickListener {
    public final LibraryCourseAdapter controller;

    public final ContentItem itemState;

    public final int position;

    @Override
    public final void onClick(View view) {
        LibraryCourseAdapter libraryCourseAdapter = this.controller;
        ContentItem item = this.itemState;
        int i = this.position;
        // Throws NullPointerException if the listener was built without an adapter.
        Objects.requireNonNull(libraryCourseAdapter);
        // The adapter's listener must be a LibraryFragment; otherwise either branch fails with
        // ClassCastException.
        if (item.selected) {
            ((LibraryFragment) libraryCourseAdapter.listener).launchCourse(i);
        } else {
            ((LibraryFragment) libraryCourseAdapter.listener).confirmDownload(i);
        }
    }

    public LibraryItemClickListener4(LibraryCourseAdapter libraryCourseAdapter, ContentItem item, int i) {
        this.controller = libraryCourseAdapter;
        this.itemState = item;
        this.position = i;
    }
}
