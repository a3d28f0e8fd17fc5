/*
 * Generated ButterKnife binder for NotificationActivity. The constructor finds the title text
 * view, message WebView and connectivity banner by id and assigns them to the activity's fields,
 * throwing if an id is absent or a view has the wrong class. unbind nulls them once.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.notification;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.drametro.mobile.mobius_enterprise.chromium.R;

import butterknife.internal.Utils;

public class NotificationActivity_ViewBinding implements Unbinder {
  public NotificationActivity target;

  public NotificationActivity_ViewBinding(NotificationActivity target, View source) {
    this.target = target;

    target.mNotificationTitleTextView = Utils.castView(Utils.findRequiredView(source, R.id.notificationTitle, "field 'mNotificationTitleTextView'"), R.id.notificationTitle, "field 'mNotificationTitleTextView'", TextView.class);
    target.mNotificationMessageWebView = Utils.castView(Utils.findRequiredView(source, R.id.notificationMessage, "field 'mNotificationMessageWebView'"), R.id.notificationMessage, "field 'mNotificationMessageWebView'", WebView.class);
    target.tv_check_internet_connection = Utils.castView(Utils.findRequiredView(source, R.id.tv_check_internet_connection, "field 'tv_check_internet_connection'"), R.id.tv_check_internet_connection, "field 'tv_check_internet_connection'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationActivity target = this.target;
    // Guards against a second unbind, since the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only fields are cleared because this binder attaches no listeners.
    target.mNotificationTitleTextView = null;
    target.mNotificationMessageWebView = null;
    target.tv_check_internet_connection = null;
  }
}
