/*
 * Wires the fragment's ask-query view so that a click opens the AskExpertPost screen, and removes
 * that wiring on unbind.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.ask_expert;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

import com.drametro.mobile.mobius_enterprise.app_lms.ask_expert.ask_expert_post.AskExpertPost;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.Objects;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AskExpertFragment_ViewBinding implements Unbinder {

  public AskExpertFragment target;

  public View askYourQueryView;

  public AskExpertFragment_ViewBinding(final AskExpertFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout. The description string is used
    // in its error message.
    view = Utils.findRequiredView(source, R.id.askYourQuery, "method 'onAskQueryClick'");
    askYourQueryView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not open two post screens.
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View v) {
        Fragment fragment = target;
        Objects.requireNonNull(fragment);
        fragment.startActivity(new Intent(fragment.getActivity(), AskExpertPost.class));
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws. The first one drops the fragment reference and the listener.
    if (this.target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
      askYourQueryView.setOnClickListener(null);
      askYourQueryView = null;
    }
  }
}
