/*
 * Passes the framework media browser calls for the root and for child items to a
 * RemoteCallbackInterface.
 */
package unnamed;

import android.content.Context;
import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.service.media.MediaBrowserService;

import java.util.List;

/** A framework MediaBrowserService that forwards its calls to a RemoteCallbackInterface. */
public class MediaBrowserServiceBase extends MediaBrowserService {
    public final RemoteCallbackInterface callback;

    public MediaBrowserServiceBase(Context context, RemoteCallbackInterface callback) {
        // The context is attached directly, because the service is constructed here rather than
        // created by the system.
        attachBaseContext(context);
        this.callback = callback;
    }

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // The callback's root is returned as it is, so a null root from the callback is passed on
        // too.
        return callback.onGetRoot(clientPackageName, clientUid, rootHints);
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowser.MediaItem>> result) {
        // The Result goes on unchanged, so the callback decides when to send it or detach it.
        callback.onLoadChildren(parentId, result);
    }
}
