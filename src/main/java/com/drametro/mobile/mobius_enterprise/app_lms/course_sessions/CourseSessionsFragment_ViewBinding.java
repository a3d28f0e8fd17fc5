/*
 * Binds the course RecyclerView (recyclerViewCourses) and the SwipeRefreshLayout (swipe_refresh)
 * from the source view into the fragment's two @BindView fields, and unbind nulls both. Both views
 * are required, so a layout missing either id fails while this binding is built, not later when
 * the fragment uses the field.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.course_sessions;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.drametro.mobile.mobius_enterprise.chromium.R;

import butterknife.internal.Utils;

public class CourseSessionsFragment_ViewBinding implements Unbinder {
    public CourseSessionsFragment target;

    public CourseSessionsFragment_ViewBinding(CourseSessionsFragment target, View source) {
        this.target = target;

        target.mCoursesRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.recyclerViewCourses, "field 'mCoursesRecyclerView'"), R.id.recyclerViewCourses, "field 'mCoursesRecyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.castView(Utils.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'"), R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        CourseSessionsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means a repeated unbind hits the exception above
        // instead of running again.
        this.target = null;

        target.mCoursesRecyclerView = null;
        target.swipeRefreshLayout = null;
    }
}
