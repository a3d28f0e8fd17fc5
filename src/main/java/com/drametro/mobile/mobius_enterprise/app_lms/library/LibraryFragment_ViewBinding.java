/*
 * Binds LibraryFragment's views from an inflated layout and wires its back button. The constructor
 * looks up four required views by id, casts each into a fragment field, and gives the back button
 * a debounced click listener that steps up one category level. unbind() nulls those fields and
 * detaches the listener. It may be called only once per binding.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.library;

import android.view.View;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class LibraryFragment_ViewBinding implements Unbinder {
  public LibraryFragment target;

  /**
   * Kept only so unbind() can remove the click listener from the back button.
   */
  public View backLibraryView;

  public LibraryFragment_ViewBinding(final LibraryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this description if the layout has no
    // backLibrary view.
    view = Utils.findRequiredView(source, R.id.backLibrary, "field 'mFloatingActionButton' and method 'onClick'");
    target.mFloatingActionButton = Utils.castView(view, R.id.backLibrary, "field 'mFloatingActionButton'", FloatingActionButton.class);
    backLibraryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Go back one category level
        if (!target.categoryStack.empty()) {
          // Clears the shown rows and refreshes the adapter first. The parent level is then
          // requested through controller.loadCategory with the fragment's token.
          target.items.clear();
          target.adapter.notifyDataSetChanged();
          target.categoryStack.pop();
          // After this pop, peek reads the parent category id (-1 for the top-level list).
          if (!target.courseStack.empty()) {
            target.courseStack.pop();
            target.currentCategoryId = target.courseStack.peek();
            target.controller.loadCategory(target.currentCategoryId, target.token);
          }
        }
      }
    });
    // Each view is looked up and cast in one step. A missing id or a wrong view type fails at bind
    // time.
    target.recyclerViewCategory = Utils.castView(Utils.findRequiredView(source, R.id.recycler_view_library, "field 'recyclerViewCategory'"), R.id.recycler_view_library, "field 'recyclerViewCategory'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.castView(Utils.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'"), R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mtrainingSearchButton = Utils.castView(Utils.findRequiredView(source, R.id.searchView, "field 'mtrainingSearchButton'"), R.id.searchView, "field 'mtrainingSearchButton'", SearchView.class);
  }

  @Override
  public void unbind() {
    LibraryFragment target = this.target;
    // A second unbind() call throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFloatingActionButton = null;
    target.recyclerViewCategory = null;
    target.swipeRefreshLayout = null;
    target.mtrainingSearchButton = null;

    // Detaches the listener so the view no longer holds the anonymous class that refers to the
    // fragment.
    backLibraryView.setOnClickListener(null);
    backLibraryView = null;
  }
}
