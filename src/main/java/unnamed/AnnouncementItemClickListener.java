/*
 * Click handler bound to one announcement row, with the row's view holder and position fixed when
 * it is built. A click reaches the AnnouncementFragment through the holder's adapter listener and
 * takes the announcement at that position from the fragment's list.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.drametro.mobile.mobius_enterprise.app_lms.announcement.AnnouncementFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.notification.NotificationActivity;

public final class AnnouncementItemClickListener implements View.OnClickListener {
  public final AnnouncementAdapter.ViewHolder holder;
  public final int position;

  @Override
  public final void onClick(View view) {
    AnnouncementAdapter.ViewHolder holder = this.holder;
    int index = this.position;
    // The adapter's listener is cast to AnnouncementFragment, so any other listener type throws
    // ClassCastException here.
    AnnouncementFragment fragment = (AnnouncementFragment) holder.adapter.listener;
    ResourceInfo resourceInfo = fragment.announcements.get(index);
    // This opens the item's title and message in NotificationActivity, started from the fragment's
    // activity.
    Intent intent = NotificationActivity.createIntent(fragment.getActivity(), resourceInfo.title, resourceInfo.message);
    fragment.activity.startActivity(intent);
  }

  public AnnouncementItemClickListener(AnnouncementAdapter.ViewHolder holder, int position) {

    this.holder = holder;
    this.position = position;
  }
}
