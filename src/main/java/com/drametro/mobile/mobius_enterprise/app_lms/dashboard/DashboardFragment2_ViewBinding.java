/*
 * Binds a DashboardFragment2 root by looking up R.id.recycler_view_dashboard with ButterKnife's
 * required lookup, which throws if the id is absent, and castView, which throws if the view is not
 * a ListView. The found view is kept only in a local and is never assigned to the target.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.dashboard;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drametro.mobile.mobius_enterprise.chromium.R;


/**
 * Construction always throws after looking up R.id.recycler_view_dashboard, and unbind() always throws
 * IllegalStateException.
 */
public class DashboardFragment2_ViewBinding implements Unbinder {

  public DashboardFragment2_ViewBinding(DashboardFragment2 target, View source) {
    ListView listView = Utils.castView(
        Utils.findRequiredView(source, R.id.recycler_view_dashboard, "field 'mListView' and method 'onItemClick'"), R.id.recycler_view_dashboard,
        "field 'mListView'", ListView.class);
    throw null;
  }

  @Override
  public void unbind() {
   throw new IllegalStateException("Bindings already cleared.");
  }
}
