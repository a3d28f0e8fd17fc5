/*
 * Generated ButterKnife binder that finds MainActivity's views by id in a source hierarchy, casts
 * them and stores them in the activity's fields. It also sends debounced clicks on the profile
 * layout to openMyProfile. The constructor does all binding at once. unbind clears every field and
 * the click listener, and may run only once per binder.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;

import com.drametro.mobile.mobius_enterprise.chromium.R;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, set to null by unbind so that a second unbind call can be detected.
   */
  public MainActivity target;

  /**
   * The profile layout view is kept here because it is the only view given a listener, so unbind
   * must reach it to remove that listener.
   */
  public View profileLayoutView;

  /**
   * Each findRequiredView throws if the id is missing from source, and castView throws if the view
   * is not the expected class. A layout without any one of these ids therefore fails the whole
   * bind; the quoted text only names the field in that error message.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mDrawerListView = Utils.castView(Utils.findRequiredView(source, R.id.list_view, "field 'mDrawerListView'"), R.id.list_view, "field 'mDrawerListView'", ListView.class);
    target.mDrawerLayout = Utils.castView(Utils.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'"), R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mToolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLogo_image = Utils.castView(Utils.findRequiredView(source, R.id.logo_image, "field 'mLogo_image'"), R.id.logo_image, "field 'mLogo_image'", ImageView.class);
    target.profileImage = Utils.castView(Utils.findRequiredView(source, R.id.profileImage, "field 'profileImage'"), R.id.profileImage, "field 'profileImage'", CircleImageView.class);
    target.profileName = Utils.castView(Utils.findRequiredView(source, R.id.profileName, "field 'profileName'"), R.id.profileName, "field 'profileName'", TextView.class);
    target.empCode = Utils.castView(Utils.findRequiredView(source, R.id.empCode, "field 'empCode'"), R.id.empCode, "field 'empCode'", TextView.class);
    // This lookup is shared by the field binding and the click binding, so its error text names
    // both the field and openMyProfile.
    view = Utils.findRequiredView(source, R.id.profileLayout, "field 'profileLayout' and method 'openMyProfile'");
    target.profileLayout = Utils.castView(view, R.id.profileLayout, "field 'profileLayout'", LinearLayout.class);
    profileLayoutView = view;
    // ButterKnife's debouncing listener ignores a click that arrives while a previous click is
    // still pending, so quick repeated taps open the profile only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openMyProfile();
      }
    });
    target.leftDrawerLayout = Utils.castView(Utils.findRequiredView(source, R.id.leftDrawerLayout, "field 'leftDrawerLayout'"), R.id.leftDrawerLayout, "field 'leftDrawerLayout'", LinearLayout.class);
    target.tv_check_internet_connection = Utils.castView(Utils.findRequiredView(source, R.id.tv_check_internet_connection, "field 'tv_check_internet_connection'"), R.id.tv_check_internet_connection, "field 'tv_check_internet_connection'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind fails fast instead of clearing fields on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawerListView = null;
    target.mDrawerLayout = null;
    target.mToolbar = null;
    target.mLogo_image = null;
    target.profileImage = null;
    target.profileName = null;
    target.empCode = null;
    target.profileLayout = null;
    target.leftDrawerLayout = null;
    target.tv_check_internet_connection = null;

    // The listener is detached before the reference is dropped, so the view no longer points back
    // to the activity through the anonymous listener.
    profileLayoutView.setOnClickListener(null);
    profileLayoutView = null;
  }
}
