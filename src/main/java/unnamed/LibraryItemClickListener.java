/*
 * Handles a tap on a library list row by asking the adapter's listener, cast to LibraryFragment,
 * to confirm a download or a delete for the row position fixed at construction.
 */
package unnamed;

import android.view.View;

import com.drametro.mobile.mobius_enterprise.app_lms.library.LibraryFragment;

public final class LibraryItemClickListener
        implements android.view.View.OnClickListener
{

    public LibraryItemClickListener(LibraryCourseAdapter librarycourseadapter, ContentItem contentitem, int i)
    {
        presenter = librarycourseadapter;
        item = contentitem;
        position = i;
    }

    public final LibraryCourseAdapter presenter;
    public final ContentItem item;
    public final int position;

    @Override
    public final void onClick(View view)
    {
        LibraryCourseAdapter librarycourseadapter = presenter;
        ContentItem contentitem = item;
        int i = position;
        // An unselected item leads to a download prompt and a selected one to a delete prompt; a
        // listener that is not a LibraryFragment throws ClassCastException.
        if (!contentitem.selected)
        {
            ((LibraryFragment)librarycourseadapter.listener).confirmDownload(i);
            return;
        }
        // here we have to delete the selected course
        ((LibraryFragment)librarycourseadapter.listener).confirmDelete(i);
    }
}
