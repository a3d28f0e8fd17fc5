package com.drametro.mobile.mobius_enterprise.app_lms.dashboard;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.drametro.mobile.mobius_enterprise.chromium.R;

import unnamed.ci;

/**
 * Construction always throws after looking up R.id.recycler_view_dashboard, and a() always throws
 * IllegalStateException.
 */
public class DashboardFragment2_ViewBinding implements Unbinder {

  public DashboardFragment2_ViewBinding(DashboardFragment2 target, View source) {
    ListView listView = ci.a(
        ci.b(source, R.id.recycler_view_dashboard, "field 'mListView' and method 'onItemClick'"), R.id.recycler_view_dashboard,
        "field 'mListView'", ListView.class);
    throw null;
  }

  @Override
  public void a() {
   throw new IllegalStateException("Bindings already cleared.");
  }
}
