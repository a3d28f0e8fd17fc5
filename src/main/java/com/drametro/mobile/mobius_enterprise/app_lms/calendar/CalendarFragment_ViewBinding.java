/*
 * Finds the calendar view and the swipe-refresh layout by id in the given root, casts them, and
 * assigns them to the fragment's fields. unbind() clears them again.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.calendar;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import butterknife.internal.Utils;

public class CalendarFragment_ViewBinding implements Unbinder {
  public CalendarFragment target;

  /**
   * findRequiredView throws when either id is missing from source, so fragment_calendar must
   * contain both views.
   */
  public CalendarFragment_ViewBinding(CalendarFragment target, View source) {
    this.target = target;

    target.mMaterialCalendarView = Utils.castView(Utils.findRequiredView(source, R.id.calendarView, "field 'mMaterialCalendarView'"), R.id.calendarView, "field 'mMaterialCalendarView'", MaterialCalendarView.class);
    target.swipeRefreshLayout = Utils.castView(Utils.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'"), R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CalendarFragment target = this.target;
    // A second unbind call throws here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMaterialCalendarView = null;
    target.swipeRefreshLayout = null;
  }
}
