/*
 * Decides which links leave the SCORM WebView. A URL whose text after its first seven characters
 * lacks the app's chromium package name opens externally through a VIEW intent. A link ending in
 * .pdf is turned into a FileProvider content URI and offered in a chooser, and anything else loads
 * in the WebView. Launch failures are caught.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.FileProvider;

import com.drametro.mobile.mobius_enterprise.app_lms.scorm.ScormActivity;

import java.io.File;

public class ScormWebViewClient extends WebViewClient {
    public final ScormActivity activity;

    public ScormWebViewClient(ScormActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intent;
        // Strip the seven-character scheme prefix.
        String key = url.substring(7);
        // substring never returns null, so only the package-name test decides; a URL shorter than
        // seven characters throws before this point.
        if (key != null && !key.contains("com.drametro.mobile.mobius_enterprise.chromium")) {
            try {
                // Set before startActivity, so the flag is already false when the launch pauses
                // the activity.
                this.activity.reloadOnResume = false;
                Uri uri = Uri.parse(url);
                intent = new Intent("android.intent.action.VIEW", uri);
                this.activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        } else if (url.endsWith(".pdf")) {
            Uri uri = Uri.parse(key);
            // The file must lie under a path covered by the provider's authority, or getUriForFile
            // throws IllegalArgumentException.
            File file = new File(uri.getPath());
            String path = uri.getPath();

            Uri contentUri = FileProvider.getUriForFile(view.getContext(), "com.drametro.mobile.mobius_enterprise.chromium.provider", file);
            Intent intentss = new Intent(Intent.ACTION_VIEW);
            // Read permission lets the chosen app open the content URI, and no-history keeps that
            // viewer out of the back stack.
            intentss.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intentss.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intentss.setDataAndType(contentUri, "application/pdf");
            Intent intent2 = Intent.createChooser(intentss, "Open File with..");
            try {
                view.getContext().startActivity(intent2);
            } catch (ActivityNotFoundException e) {
                // No app is available to open the PDF.
            }

            return true;
        } else {
            return false;
        }
    }

}
