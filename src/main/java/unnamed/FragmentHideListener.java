/*
 * Finishes a fragment hide animation. When the animation ends, the listener releases the view from
 * the container's transition, detaches itself from the animator and hides the fragment's view.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class FragmentHideListener extends AnimatorListenerAdapter {

   public final ViewGroup container;
   public final View view;
   public final Fragment fragment;

   public FragmentHideListener(androidx.fragment.app.FragmentManager transition, ViewGroup container, View view, Fragment fragment) {
       this.container = container;
       this.view = view;
       this.fragment = fragment;
   }

   @Override
   public void onAnimationEnd(Animator animation) {
       this.container.endViewTransition(this.view);
       animation.removeListener(this);
       Fragment fragment = this.fragment;
       View mView = fragment.getView();
       // Visibility changes only if the fragment is still hidden when the animation ends, so a
       // fragment shown again in the meantime keeps its view visible.
       if (mView != null && fragment.isHidden()) {
           mView.setVisibility(View.GONE);
       }
   }
}
