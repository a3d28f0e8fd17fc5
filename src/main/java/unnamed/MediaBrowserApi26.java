/*
 * Bridges the framework media browser service to a ChildrenLoader callback. onLoadChildren wraps
 * the framework result in a ResultHolder and hands it on with the options. A static block opens
 * the private mFlags field of the framework result by reflection. If that field is absent, a
 * warning is logged and resultFlagsField stays null.
 */
package unnamed;

import android.content.Context;
import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.service.media.MediaBrowserService;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.List;

public class MediaBrowserApi26 {
    public static Field resultFlagsField;

    // Make the private flags field of the framework result accessible
    static {
        try {
            resultFlagsField = MediaBrowserService.Result.class.getDeclaredField("mFlags");
            resultFlagsField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            Log.w("MBSCompatApi26", e);
        }
    }

    /**
     * Holds the pending framework result.
     */
    public static class ResultHolder {
        public MediaBrowserService.Result result;
        public ResultHolder(MediaBrowserService.Result result) {
            this.result = result;
        }
    }
    public interface ChildrenLoader extends RemoteCallbackInterface {
        void loadChildren(String id, ResultHolder holder, Bundle options);
    }

    public static class MediaBrowserImplApi26 extends MediaBrowserServiceBase {
        public MediaBrowserImplApi26(Context context, ChildrenLoader callback) {
            super(context, callback);
        }

        @Override
        public void onLoadChildren(String parentId, MediaBrowserService.Result<List<MediaBrowser.MediaItem>> result, Bundle options) {
            // The compat class loader is set on options before the loader reads them. The cast
            // needs the callback given to the constructor to be a ChildrenLoader.
            MediaSessionCompat.ensureClassLoader(options);
            ((ChildrenLoader) callback).loadChildren(parentId, new ResultHolder(result), options);
        }

    }
}
