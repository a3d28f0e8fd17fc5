/*
 * Connects a TrainingDayFragment to its trainingList view and later clears that link. The
 * constructor finds R.id.trainingList in the given view and casts it to RobotoTextView, both
 * through butterknife Utils with a field description used in error messages.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.trainingday;

import android.view.View;

import butterknife.Unbinder;

import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import butterknife.internal.Utils;

public class TrainingDayFragment_ViewBinding implements Unbinder {
    public TrainingDayFragment target;

    public TrainingDayFragment_ViewBinding(TrainingDayFragment target, View view) {
        this.target = target;

        target.trainingList = Utils.castView(Utils.findRequiredView(view, R.id.trainingList, "field 'trainingList'"), R.id.trainingList, "field 'trainingList'", RobotoTextView.class);
    }

    @Override
    public void unbind() {
        TrainingDayFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.trainingList = null;
    }
}
