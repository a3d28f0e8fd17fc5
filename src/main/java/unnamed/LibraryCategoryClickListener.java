/*
 * Handles a tap on a category row in the library list by entering that category.
 */
package unnamed;

import android.view.View;

import com.drametro.mobile.mobius_enterprise.app_lms.library.LibraryFragment;

/** Opens a category: it goes on the fragment's stacks (the back button returns) and its items load. */
public final class LibraryCategoryClickListener implements View.OnClickListener {
    public final LibraryCourseAdapter adapter;
    public final int position;

    public LibraryCategoryClickListener(LibraryCourseAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The adapter's listener must be a LibraryFragment, or this cast throws.
        LibraryFragment fragment = (LibraryFragment) adapter.listener;
        // The row at this position must be a TitledItem.
        TitledItem category = (TitledItem) adapter.items.get(position);
        // The title and id are pushed together, so the two stacks stay the same depth and are
        // popped in step.
        fragment.categoryStack.push(category.itemTitle);
        fragment.courseStack.push(category.itemId);
        fragment.currentCategoryId = category.itemId;
        // The fragment's token goes with the request, and the loaded category replaces the list.
        fragment.controller.loadCategory(category.itemId, fragment.token);
    }
}
