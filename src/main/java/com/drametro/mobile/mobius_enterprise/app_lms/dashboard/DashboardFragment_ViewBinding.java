/*
 * Connects DashboardFragment's swipeRefreshLayout field to a root view. The constructor finds
 * R.id.swipe_refresh with ButterKnife's required lookup, which throws if the id is missing or the
 * view is not a SwipeRefreshLayout, and unbind() sets the field back to null. The fragment's
 * onViewCreated uses that field.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.dashboard;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drametro.mobile.mobius_enterprise.chromium.R;


/**
 * Holds the target until unbind() clears it, so a second unbind() call throws IllegalStateException.
 */
public class DashboardFragment_ViewBinding implements Unbinder {
  public DashboardFragment target;

  public DashboardFragment_ViewBinding(DashboardFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.castView(
        Utils.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'"), R.id.swipe_refresh, "field 'swipeRefreshLayout'",
        SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local so the field can be cleared before the fragment's view field is
    // reset.
    DashboardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the view reference so the fragment no longer holds the destroyed view.
    target.swipeRefreshLayout = null;
  }
}
