package unnamed;

import com.drametro.mobile.mobius_enterprise.app_lms.scorm.ScormActivity;

/**
 * ScormWebViewClient for API 24+, where the WebView asks with a WebResourceRequest: WebViewClient hands
 * its URL on to the String form that ScormWebViewClient overrides.
 */
public class NougatScormWebViewClient extends ScormWebViewClient {

    public NougatScormWebViewClient(ScormActivity activity) {
        super(activity);
    }
}
