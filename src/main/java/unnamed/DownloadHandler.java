package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.drametro.mobile.mobius_enterprise.app_lms.web.WebTestActivity;

/**
 * Hands a download started from the online course page to the app that handles its link.
 */
public class DownloadHandler implements DownloadListener {
    public final WebTestActivity activity;

    public DownloadHandler(WebTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
