/*
 * Binds the layout's webView view into ScormActivity.mWebView and clears that field on unbind;
 * findRequiredView throws when the view is missing.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.scorm;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import com.drametro.mobile.mobius_enterprise.chromium.R;

import butterknife.internal.Utils;

public class ScormActivity_ViewBinding implements Unbinder {
  public ScormActivity target;

  public ScormActivity_ViewBinding(ScormActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.castView(Utils.findRequiredView(source, R.id.webView, "field 'mWebView'"),
        R.id.webView, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    ScormActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
