/*
 * Shows a web page in its own activity: the address comes from the "URL" string extra of the
 * launching intent and is loaded into the WebView of the activity_popup layout.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.scorm_online;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.drametro.mobile.mobius_enterprise.chromium.R;

public class PopupActivity extends AppCompatActivity {

    public WebView webView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup);

        Intent intent = getIntent();
        String link = intent.getStringExtra("URL");

        // No WebView settings are changed here, so the page loads with the WebView defaults.
        webView = (WebView)findViewById(R.id.webViewOnline);
        webView.loadUrl(link);
    }
}
