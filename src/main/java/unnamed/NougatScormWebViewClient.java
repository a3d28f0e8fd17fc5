package unnamed;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.drametro.mobile.mobius_enterprise.app_lms.scorm.ScormActivity;

/**
 * ScormWebViewClient for API 24+, where the WebView asks with a WebResourceRequest.
 */
public class NougatScormWebViewClient extends ScormWebViewClient {

    public NougatScormWebViewClient(ScormActivity activity) {
        super(activity);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }
}
