/*
 * Connects DiscussionFragment's annotated fields to views in its inflated layout and makes the
 * floating button open the create-discussion screen. The constructor looks up each required view
 * by id and casts it to the field's type. It also keeps the button view so unbind can remove its
 * listener. unbind clears all of these and may be called only once.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.discussion;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class DiscussionFragment_ViewBinding implements Unbinder {
    public DiscussionFragment target;

    public View fabView;

    public DiscussionFragment_ViewBinding(final DiscussionFragment target, View source) {
        this.target = target;

        View view;
        target.recyclerViewDiscussions = Utils.castView(Utils.findRequiredView(source, R.id.recycler_view_dashboard, "field 'recyclerViewDiscussions'"), R.id.recycler_view_dashboard, "field 'recyclerViewDiscussions'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onClick'");
        target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
        fabView = view;
        // A tap disables the button before starting CreateDiscussionActivity, so later taps do
        // nothing while it stays disabled; this class never enables it again.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                DiscussionFragment fragment = target;
                // disable the button so a second tap does not open the screen twice
                if (fragment.fab.isEnabled()) {
                    fragment.fab.setEnabled(false);
                    Intent intent = new Intent(fragment.getActivity(), CreateDiscussionActivity.class);
                    fragment.getActivity().startActivity(intent);
                }
            }
        });
    }

    @Override
    public void unbind() {
        DiscussionFragment target = this.target;
        // A second unbind finds target null and fails at once instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerViewDiscussions = null;
        target.fab = null;

        fabView.setOnClickListener(null);
        fabView = null;
    }
}
