package unnamed;

import com.drametro.mobile.mobius_enterprise.app_lms.web.WebTestActivity;

/**
 * The online course page's WebViewClient for API 24+, where the WebView asks with a WebResourceRequest:
 * WebViewClient hands its URL on to the String form that WebClientHandler overrides.
 */
public class NougatWebViewClient extends LegacyWebViewClient {

    public NougatWebViewClient(WebTestActivity activity) {
        super(activity);
    }
}
