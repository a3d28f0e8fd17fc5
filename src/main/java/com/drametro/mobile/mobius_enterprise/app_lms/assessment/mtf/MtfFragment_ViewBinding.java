/*
 * Butter Knife view binding for MtfFragment: the constructor looks up the required
 * dynamic_listview view in the given source view and casts it to DynamicListView.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.assessment.mtf;

import android.view.View;

import butterknife.Unbinder;

import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import butterknife.internal.Utils;

public class MtfFragment_ViewBinding implements Unbinder {

	public MtfFragment_ViewBinding(MtfFragment target, View source) {
		// findRequiredView fails with the quoted field and method description when the id is
		// missing, and castView fails the same way when the view is not a DynamicListView.
		DynamicListView dynamicListView = Utils.castView(Utils.findRequiredView(source,
				R.id.dynamic_listview, "field 'mDynamicListView' and method 'onItemLongClick'"),
				R.id.dynamic_listview, "field 'mDynamicListView'", DynamicListView.class);
		throw null;
	}

	@Override
	public void unbind() {
		throw new IllegalStateException("Bindings already cleared.");
	}
}
