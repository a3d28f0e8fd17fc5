/*
 * Looks up the assessment list RecyclerView and the SwipeRefreshLayout by id in the given root
 * view and stores them in the fragment's fields, so the fragment can use them directly. unbind()
 * later sets those fields back to null.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.assessment_sessions;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.drametro.mobile.mobius_enterprise.chromium.R;

import butterknife.internal.Utils;

public class AssessmentSessionsFragment_ViewBinding implements Unbinder {
  public AssessmentSessionsFragment target;

  /**
   * findRequiredView throws when an id is absent from source, so the layout must contain both
   * views before this constructor runs.
   */
  public AssessmentSessionsFragment_ViewBinding(AssessmentSessionsFragment target, View source) {
    this.target = target;

    target.mAssesmentsRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.assessment_sessions_list_recycler_view, "field 'mAssesmentsRecyclerView'"), R.id.assessment_sessions_list_recycler_view, "field 'mAssesmentsRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.castView(Utils.findRequiredView(source, R.id.swipe_refresh_layout_assessment_sessions, "field 'swipeRefreshLayout'"), R.id.swipe_refresh_layout_assessment_sessions, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AssessmentSessionsFragment target = this.target;
    // Each binding unbinds once: the first call clears target, so a second call throws here
    // instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAssesmentsRecyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
