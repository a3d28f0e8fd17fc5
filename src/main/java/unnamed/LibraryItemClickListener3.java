/*
 * When a library item is clicked, asks the owning LibraryFragment's controller to load the
 * category at the item's position, passing the fragment's token. The adapter's listener must be a
 * LibraryFragment, or the cast throws ClassCastException.
 */
package unnamed;

import android.view.View;

import com.drametro.mobile.mobius_enterprise.app_lms.library.LibraryFragment;

public final class LibraryItemClickListener3 implements View.OnClickListener
{
    public final ContentItem contentItem;
    public final LibraryCourseAdapter adapter;

    @Override
    public final void onClick(View view) {
        LibraryCourseAdapter adapter = this.adapter;
        ContentItem contentItem = this.contentItem;
        LibraryCourseAdapter.ItemListener listener = adapter.listener;
        // The position is read from the content item at click time, not stored in this listener.
        int position = contentItem.position;
        LibraryFragment fragment = (LibraryFragment) listener;
        fragment.controller.loadCategory(position, fragment.token);
    }

    public LibraryItemClickListener3(LibraryCourseAdapter adapter, ContentItem contentItem) {
        this.adapter = adapter;
        this.contentItem = contentItem;
    }
}
