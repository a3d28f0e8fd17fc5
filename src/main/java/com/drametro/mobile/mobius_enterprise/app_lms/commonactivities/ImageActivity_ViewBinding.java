/*
 * Connects ImageActivity to its layout through ButterKnife: the constructor finds the required
 * view with id image in the source and stores it as an ImageView in mImageView, and unbind clears
 * that field again.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.commonactivities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.drametro.mobile.mobius_enterprise.chromium.R;

import butterknife.internal.Utils;

public class ImageActivity_ViewBinding implements Unbinder {
    public ImageActivity target;

    public ImageActivity_ViewBinding(ImageActivity target, View source) {
        this.target = target;

        target.mImageView = Utils.castView(Utils.findRequiredView(source, R.id.image, "field 'mImageView'"), R.id.image, "field 'mImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        ImageActivity target = this.target;
        // Because target is nulled before the field is cleared, a second unbind call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageView = null;
    }
}
