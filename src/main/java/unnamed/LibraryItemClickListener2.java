package unnamed;

import android.view.View;

import com.drametro.mobile.mobius_enterprise.app_lms.library.LibraryFragment;

import java.util.Objects;

public final class LibraryItemClickListener2
  implements View.OnClickListener
{
  public final ContentItem item;
  public final LibraryCourseAdapter listItemsListItem;
  public final int position;

  public LibraryItemClickListener2(LibraryCourseAdapter paramLibraryCourseAdapter, ContentItem paramContentItem, int paramInt)
  {
    listItemsListItem = paramLibraryCourseAdapter;
    item = paramContentItem;
    position = paramInt;
  }

  @Override
  public final void onClick(View paramView)
  {
    LibraryCourseAdapter localAdapter = listItemsListItem;
    ContentItem localContentItem = item;
    int i = position;
    Objects.requireNonNull(localAdapter);
    if (!localContentItem.downloaded) {
      ((LibraryFragment) localAdapter.listener).confirmDownload(i);
    } else {
      ((LibraryFragment) localAdapter.listener).confirmDelete(i);
    }
  }
}
