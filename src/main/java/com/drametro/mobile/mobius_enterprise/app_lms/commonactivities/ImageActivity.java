/*
 * Shows one image, decoded from the file path in the "imagePath" extra, in an ImageView that is
 * built in code and fills the screen.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.commonactivities;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drametro.mobile.mobius_enterprise.app_lms.base.BaseActivity;
import com.drametro.mobile.mobius_enterprise.chromium.R;

/**
 * Shows the image file named by the "imagePath" extra.
 */
public class ImageActivity extends BaseActivity {

    @BindView(R.id.image)
    public ImageView mImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        // The id lets ButterKnife.bind find this view and fill mImageView, so binding has to run
        // after setContentView.
        image.setId(R.id.image);
        setContentView(image);
        unbinder = ButterKnife.bind(this);
        mImageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("imagePath")));
    }
}
