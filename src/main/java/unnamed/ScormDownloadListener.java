/*
 * Receives downloads started in the course web view. It sends file URIs to ScormActivity's
 * external opener and every other URI to an ACTION_VIEW intent.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.drametro.mobile.mobius_enterprise.app_lms.scorm.ScormActivity;

/**
 * Hands a download started from the course page to a viewer, keeping the course loaded on return.
 */
public class ScormDownloadListener implements DownloadListener {
    public final ScormActivity activity;

    public ScormDownloadListener(ScormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Uri uri = Uri.parse(url);
        if ("file".equals(uri.getScheme())) {
            // Cleared before leaving, so the course is not reloaded when the user comes back.
            activity.reloadOnResume = false;
            ScormActivity.openFileExternally(activity, uri);
            return;
        }
        // If no viewer can be started, for example because no app handles the URI, the exception
        // is only printed. reloadOnResume has already been set to false by then.
        try {
            activity.reloadOnResume = false;
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
