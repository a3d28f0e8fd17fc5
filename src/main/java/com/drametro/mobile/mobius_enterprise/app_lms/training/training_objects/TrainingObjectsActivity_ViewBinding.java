/*
 * Finds the two views of TrainingObjectsActivity by id in a source view and assigns them to its
 * fields, then clears them again on unbind.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.training.training_objects;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import butterknife.internal.Utils;

public class TrainingObjectsActivity_ViewBinding implements Unbinder {
    public TrainingObjectsActivity target;

    public TrainingObjectsActivity_ViewBinding(TrainingObjectsActivity targetActivity, View source) {
        this.target = targetActivity;
        // Both views are required; a missing id or a view of another class makes the binding fail.
        targetActivity.mTrainingObjectsRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.recyclerViewTrainingObjects, "field 'mTrainingObjectsRecyclerView'"), R.id.recyclerViewTrainingObjects, "field 'mTrainingObjectsRecyclerView'", RecyclerView.class);
        targetActivity.mTrainingNameTextView = Utils.castView(Utils.findRequiredView(source, R.id.training_name, "field 'mTrainingNameTextView'"), R.id.training_name, "field 'mTrainingNameTextView'", RobotoTextView.class);
    }

    @Override
    public void unbind() {
        TrainingObjectsActivity target = this.target;
        // unbind works once only; a second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTrainingObjectsRecyclerView = null;
        target.mTrainingNameTextView = null;
    }
}
