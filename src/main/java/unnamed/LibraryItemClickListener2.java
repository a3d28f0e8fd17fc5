/*
 * Click handler for one library row that asks the adapter's listener, cast to LibraryFragment, to
 * confirm deletion if the item is downloaded and download if not. The row position is captured at
 * construction, so it is not updated if the list later shifts.
 */
package unnamed;

import android.view.View;

import com.drametro.mobile.mobius_enterprise.app_lms.library.LibraryFragment;

import java.util.Objects;

public final class LibraryItemClickListener2
  implements View.OnClickListener
{
  public final ContentItem item;
  public final LibraryCourseAdapter adapter;
  public final int position;

  public LibraryItemClickListener2(LibraryCourseAdapter adapter, ContentItem item, int position)
  {
    this.adapter = adapter;
    this.item = item;
    this.position = position;
  }

  @Override
  public final void onClick(View view)
  {
    LibraryCourseAdapter localAdapter = adapter;
    ContentItem localContentItem = item;
    int i = position;
    // A null adapter fails here with NullPointerException, before the item is read.
    Objects.requireNonNull(localAdapter);
    if (!localContentItem.downloaded) {
      ((LibraryFragment) localAdapter.listener).confirmDownload(i);
    } else {
      ((LibraryFragment) localAdapter.listener).confirmDelete(i);
    }
  }
}
