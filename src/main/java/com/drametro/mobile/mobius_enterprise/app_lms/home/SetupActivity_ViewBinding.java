/*
 * Binds the setup layout's organization name and code fields, send button and message view to the
 * activity's fields, sends send-button clicks to its send method, and clears these references in
 * unbind. findRequiredView and castView raise an error that names the described field or method
 * when a view is missing or has the wrong type.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.home;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SetupActivity_ViewBinding implements Unbinder {
    public SetupActivity target;
    public View sendView;

    public SetupActivity_ViewBinding(final SetupActivity target, View source) {
        this.target = target;

        target.mOrganizationNameEditText = Utils.castView(Utils.findRequiredView(source, R.id.organization_name, "field 'mOrganizationNameEditText'"), R.id.organization_name, "field 'mOrganizationNameEditText'", EditText.class);
        target.mOrganizationCodeEditText = Utils.castView(Utils.findRequiredView(source, R.id.organization_code, "field 'mOrganizationCodeEditText'"), R.id.organization_code, "field 'mOrganizationCodeEditText'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.send, "field 'mSendTextView' and method 'send'");
        target.mSendTextView = Utils.castView(view, R.id.send, "field 'mSendTextView'", RobotoTextView.class);
        // This is kept so that unbind can detach the click listener from the same view.
        this.sendView = view;
        // The debouncing listener drops rapid repeat clicks before it forwards one to send.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.send(clickedView);
            }
        });
        target.mMessageTextView = Utils.castView(Utils.findRequiredView(source, R.id.message, "field 'mMessageTextView'"), R.id.message, "field 'mMessageTextView'", RobotoTextView.class);
    }

    @Override
    public void unbind() {
        SetupActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes any second unbind throw the
        // IllegalStateException above.
        this.target = null;
        target.mOrganizationNameEditText = null;
        target.mOrganizationCodeEditText = null;
        target.mSendTextView = null;
        target.mMessageTextView = null;
        this.sendView.setOnClickListener(null);
        this.sendView = null;
    }
}
