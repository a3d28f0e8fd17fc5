/*
 * Binds the response EditText of FitbFragment from R.id.fitbResponse and releases it in unbind.
 * unbind clears the field and the target, so only the first call succeeds.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.assessment.fitb;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.drametro.mobile.mobius_enterprise.chromium.R;

import butterknife.internal.Utils;

public class FitbFragment_ViewBinding implements Unbinder {
  public FitbFragment target;

  public FitbFragment_ViewBinding(FitbFragment target, View source) {
    this.target = target;

    target.mFitbResponseEditText = Utils.castView(Utils.findRequiredView(source, R.id.fitbResponse, "field 'mFitbResponseEditText'"), R.id.fitbResponse, "field 'mFitbResponseEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    FitbFragment target = this.target;
    // Reaching here with a null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFitbResponseEditText = null;
  }
}
