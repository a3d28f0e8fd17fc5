package com.drametro.mobile.mobius_enterprise.app_lms.dashboard;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.drametro.mobile.mobius_enterprise.chromium.R;

import unnamed.ci;

/**
 * Holds the target until a() clears it, so a second a() call throws IllegalStateException.
 */
public class DashboardFragment_ViewBinding implements Unbinder {
  public DashboardFragment target;

  public DashboardFragment_ViewBinding(DashboardFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = ci.a(
        ci.b(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'"), R.id.swipe_refresh, "field 'swipeRefreshLayout'",
        SwipeRefreshLayout.class);
  }

  @Override
  public void a() {
    DashboardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's swipeRefreshLayout is null, so later code must not touch it.
    target.swipeRefreshLayout = null;
  }
}
