/*
 * Handles a page's file chooser request: the page's callback is kept on the activity and the
 * chooser intent is started with request code 100, and the activity answers the callback from
 * onActivityResult.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.drametro.mobile.mobius_enterprise.app_lms.web.WebTestActivity;

/**
 * Opens the file chooser a page asks for; WebTestActivity.onActivityResult (request 100) hands the choice back.
 */
public class ChromeClient extends WebChromeClient {
    public final WebTestActivity activity;

    public ChromeClient(WebTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // A callback still pending is answered with null first, so the earlier request ends before
        // the new one takes its place.
        if (activity.filePathCallback != null) {
            activity.filePathCallback.onReceiveValue(null);
        }
        activity.filePathCallback = filePathCallback;
        try {
            activity.startActivityForResult(fileChooserParams.createIntent(), 100);
        } catch (ActivityNotFoundException e) {
            // If no app can pick files, the callback is dropped and false tells the WebView that
            // no chooser was shown.
            activity.filePathCallback = null;
            return false;
        }
        return true;
    }
}
