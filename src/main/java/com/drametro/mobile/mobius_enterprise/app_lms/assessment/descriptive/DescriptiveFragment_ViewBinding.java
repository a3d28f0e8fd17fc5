/*
 * Binds the answer EditText of DescriptiveFragment and releases it again. The constructor finds
 * R.id.descriptiveAnswer in the given view and casts it; unbind clears both the fragment's field
 * and the stored target.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.assessment.descriptive;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.drametro.mobile.mobius_enterprise.chromium.R;

import butterknife.internal.Utils;

public class DescriptiveFragment_ViewBinding implements Unbinder {
  public DescriptiveFragment target;

  public DescriptiveFragment_ViewBinding(DescriptiveFragment target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing from the source view, so any layout bound this
    // way must contain it.
    target.mDescriptiveAnswerEditText = Utils.castView(Utils.findRequiredView(source, R.id.descriptiveAnswer, "field 'mDescriptiveAnswerEditText'"), R.id.descriptiveAnswer, "field 'mDescriptiveAnswerEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    DescriptiveFragment target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDescriptiveAnswerEditText = null;
  }
}
