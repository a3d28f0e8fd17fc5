package unnamed;

import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.service.media.MediaBrowserService;

import java.util.List;

/** The compat service a MediaBrowserServiceBase forwards the framework's calls to. */
public interface RemoteCallbackInterface {
    MediaBrowserService.BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints);

    void onLoadChildren(String parentId, MediaBrowserService.Result<List<MediaBrowser.MediaItem>> result);
}
