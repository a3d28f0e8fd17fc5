package unnamed;

import com.drametro.mobile.mobius_enterprise.app_lms.web.WebTestActivity;

/**
 * The online course page's WebViewClient below API 24.
 */
public class LegacyWebViewClient extends WebClientHandler {

    public LegacyWebViewClient(WebTestActivity activity) {
        super(activity, null);
    }
}
