/*
 * Fills the five view fields of TrainingsFragment from an inflated view, and nulls them again on
 * unbind.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.training;

import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import butterknife.internal.Utils;

public class TrainingsFragment_ViewBinding implements Unbinder {
  public TrainingsFragment target;

  /**
   * Each lookup throws IllegalStateException if the id is absent from the view or the view has the
   * wrong type, so every layout that onCreateView can inflate must define all five ids.
   */
  public TrainingsFragment_ViewBinding(TrainingsFragment target, View source) {
    this.target = target;

    target.mtrainingSearchButton = Utils.castView(Utils.findRequiredView(source, R.id.searchView, "field 'mtrainingSearchButton'"), R.id.searchView, "field 'mtrainingSearchButton'", SearchView.class);
    target.filterHeading = Utils.castView(Utils.findRequiredView(source, R.id.filterHeading, "field 'filterHeading'"), R.id.filterHeading, "field 'filterHeading'", TextView.class);
    target.recyclerViewTrainings = Utils.castView(Utils.findRequiredView(source, R.id.recyclerViewTrainings, "field 'recyclerViewTrainings'"), R.id.recyclerViewTrainings, "field 'recyclerViewTrainings'", RecyclerView.class);
    target.filterSpinner = Utils.castView(Utils.findRequiredView(source, R.id.filterSpinner, "field 'filterSpinner'"), R.id.filterSpinner, "field 'filterSpinner'", MaterialSpinner.class);
    target.swipeRefreshLayout = Utils.castView(Utils.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'"), R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TrainingsFragment target = this.target;
    // Unbinding works only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields are nulled, so any later unbind call fails
    // the check above.
    this.target = null;

    target.mtrainingSearchButton = null;
    target.filterHeading = null;
    target.recyclerViewTrainings = null;
    target.filterSpinner = null;
    target.swipeRefreshLayout = null;
  }
}
