package unnamed;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.drametro.mobile.mobius_enterprise.app_lms.web.WebTestActivity;

/**
 * The online course page's WebViewClient for API 24+, where the WebView asks with a WebResourceRequest.
 */
public class NougatWebViewClient extends LegacyWebViewClient {

    public NougatWebViewClient(WebTestActivity activity) {
        super(activity);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }
}
