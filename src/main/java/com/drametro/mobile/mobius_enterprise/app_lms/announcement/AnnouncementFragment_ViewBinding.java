/*
 * Butter Knife binding for AnnouncementFragment. The constructor looks up the RecyclerView and
 * SwipeRefreshLayout by id in the given root view and assigns them to the fragment's fields.
 * unbind sets those fields to null and drops the target.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.announcement;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.drametro.mobile.mobius_enterprise.chromium.R;

import butterknife.internal.Utils;

public class AnnouncementFragment_ViewBinding implements Unbinder {
  public AnnouncementFragment target;

  public AnnouncementFragment_ViewBinding(AnnouncementFragment target, View source) {
    this.target = target;

    // findRequiredView fails when the id is missing from the layout, and castView fails when the
    // view has the wrong type.
    target.recyclerViewAnnouncments = Utils.castView(Utils.findRequiredView(source, R.id.recycler_view_announcments, "field 'recyclerViewAnnouncments'"), R.id.recycler_view_announcments, "field 'recyclerViewAnnouncments'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.castView(Utils.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'"), R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AnnouncementFragment target = this.target;
    // A second unbind throws, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewAnnouncments = null;
    target.swipeRefreshLayout = null;
  }
}
