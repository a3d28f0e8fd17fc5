/*
 * Screen that only inflates the create-discussion layout when created; the discussion list's
 * floating button opens it with an explicit intent.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.discussion;

import android.os.Bundle;

import com.drametro.mobile.mobius_enterprise.app_lms.base.BaseActivity;
import com.drametro.mobile.mobius_enterprise.chromium.R;

public class CreateDiscussionActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_discussion);
    }
}
