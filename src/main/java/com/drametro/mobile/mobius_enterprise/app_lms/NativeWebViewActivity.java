/*
 * Opens a full-screen WebView with JavaScript and DOM storage on. It loads the URL in the
 * "viewerWebUrl" extra, or the stored "instance_url" preference when that extra is absent. Back
 * steps through the page history before it leaves the activity.
 */
package com.drametro.mobile.mobius_enterprise.app_lms;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

// Shows the organisation's web site (instance_url), or the page a notification names in "viewerWebUrl".
public class NativeWebViewActivity extends AppCompatActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps links loading inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("viewerWebUrl");
        webView.loadUrl(url != null ? url : LMP.instance.getPreferenceValue("instance_url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
