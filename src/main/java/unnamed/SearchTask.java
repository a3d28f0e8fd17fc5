/*
 * Runs one media-browser search request for a client. run() finds the client's connection through
 * its callback binder. If the client has no record, it logs a warning and drops the request.
 * Otherwise it wraps the query and result receiver in a SearchResult and passes that to the
 * service's f method. By the time f returns, the result must be either sent or detached.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.os.ResultReceiver;
import android.util.Log;

import androidx.media.MediaBrowserServiceCompat;

import java.util.List;

public class SearchTask implements Runnable {
    public final MediaBrowserServiceCompat.ServiceBinderImpl serviceBinder;
    public final MediaBrowserServiceCompat.ServiceCallbacks callbacks;
    public final String query;
    public final Bundle extras;
    public final ResultReceiver receiver;

    public SearchTask(MediaBrowserServiceCompat.ServiceBinderImpl serviceBinder,
            MediaBrowserServiceCompat.ServiceCallbacks callbacks, String query, Bundle extras,
            ResultReceiver receiver) {
        this.serviceBinder = serviceBinder;
        this.callbacks = callbacks;
        this.query = query;
        this.extras = extras;
        this.receiver = receiver;
    }

    @Override
    public void run() {
        IBinder b = ((MediaBrowserServiceCompat.ServiceCallbacksCompat) callbacks).asBinder();
        // Connections are keyed by the client's callback binder, so a binder with no entry in the
        // map gives null here.
        MediaBrowserServiceCompat.ConnectionRecord connection = serviceBinder.this$0.mConnections.get(b);
        if (connection == null) {
            Log.w("MBServiceCompat", StringUtil.newBuilder("search for callback that isn't registered query=")
                    .append(this.query).toString());
            return;
        }

        MediaBrowserServiceCompat service = serviceBinder.this$0;
        String query = this.query;
        ResultReceiver receiver = this.receiver;
        MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> result = new SearchResult(service, query, receiver);
        // f is expected to send a result or call detach() on the result before it returns; the
        // check below enforces that.
        service.f(result);
        // If the result is unfinished here, f returned without sending or detaching it, and that
        // is treated as a programming error rather than silently ignored.
        if (!result.isDone()) {
            throw new IllegalStateException(StringUtil.concat(
                    "onSearch must call detach() or sendResult() before returning for query=", query));
        }
    }
}
