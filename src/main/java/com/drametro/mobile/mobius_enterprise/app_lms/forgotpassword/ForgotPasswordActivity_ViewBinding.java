/*
 * Binds the forgot-password layout's email field, reset button and message view to the activity's
 * fields, sends reset clicks to onClick, and clears all of these in unbind. findRequiredView and
 * castView raise an error that names the described field when a view is missing or has the wrong
 * type.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.forgotpassword;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
    public ForgotPasswordActivity target;
    public View resetView;

    public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
        this.target = target;

        target.mEmailAddressEditText = Utils.castView(Utils.findRequiredView(source, R.id.email_address, "field 'mEmailAddressEditText'"), R.id.email_address, "field 'mEmailAddressEditText'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.reset, "field 'mResetTextView' and method 'onClick'");
        target.mResetTextView = Utils.castView(view, R.id.reset, "field 'mResetTextView'", RobotoTextView.class);
        // This is kept so that unbind can detach the click listener.
        this.resetView = view;
        // The debouncing listener drops rapid repeat clicks before it forwards one to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mMessageTextView = Utils.castView(Utils.findRequiredView(source, R.id.message, "field 'mMessageTextView'"), R.id.message, "field 'mMessageTextView'", RobotoTextView.class);
    }

    @Override
    public void unbind() {
        ForgotPasswordActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any second unbind throw the IllegalStateException above.
        this.target = null;
        target.mEmailAddressEditText = null;
        target.mResetTextView = null;
        target.mMessageTextView = null;
        this.resetView.setOnClickListener(null);
        this.resetView = null;
    }
}
