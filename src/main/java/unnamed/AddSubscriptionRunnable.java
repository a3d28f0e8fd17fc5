/*
 * Registers one subscription of a connected media browser to a parent id, then asks the service to
 * load that parent's children. run finds the connection by the callbacks' binder and stores the
 * token and options pair in the connection's per-id list, unless that exact pair is already there.
 * It then builds a result object and passes it to one of two service load methods. It throws if
 * that result is still unfinished afterwards. Last, it calls service.g().
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.media.MediaBrowserCompat;
import android.util.Log;

import androidx.media.MediaBrowserServiceCompat;

import java.util.ArrayList;
import java.util.List;

public class AddSubscriptionRunnable implements Runnable {
    public final MediaBrowserServiceCompat.h binderImpl;
    public final IBinder token;
    public final Bundle options;
    public final MediaBrowserServiceCompat.i callbacks;
    public final String id;

    public AddSubscriptionRunnable(MediaBrowserServiceCompat.h binderImpl, MediaBrowserServiceCompat.i callbacks, String id, IBinder token, Bundle options) {
        this.binderImpl = binderImpl;
        this.callbacks = callbacks;
        this.id = id;
        this.token = token;
        this.options = options;
    }

    @Override
    public void run() {
        IBinder binder = ((MediaBrowserServiceCompat.j) this.callbacks).a();
        MediaBrowserServiceCompat.a connection = this.binderImpl.this$0.k.get(binder);
        // A callback whose binder was never registered gets only a warning; nothing is stored or
        // loaded.
        if (connection == null) {
            Log.w("MBServiceCompat",
                    StringHelper.builder("addSubscription for callback that isn't registered id=").append(this.id).toString());
            return;
        }
        MediaBrowserServiceCompat service = this.binderImpl.this$0;
        List list = connection.c.get(this.id);
        if (list == null) {
            list = new ArrayList<>();
        }
        // Skip if this token is already subscribed with the same options
        for (k9 pair : (List<k9>) list) {
            // The token is matched by identity and the options through i7.a, so the same token
            // with other options adds a second entry.
            if (this.token == pair.a && i7.a(this.options, (Bundle) pair.b)) {
                return;
            }
        }
        list.add(new k9(this.token, this.options));
        connection.c.put(this.id, list);
        MediaBrowserServiceCompat.g<List<MediaBrowserCompat.MediaItem>> result = new ld(service, this.id, connection, this.id, this.options, null);
        // Null options and non-null options go to different service methods, c and d.
        if (this.options == null) {
            service.c(this.id, result);
        } else {
            service.d(this.id, result);
        }
        // If result.a() is false once the load call returns, run throws, naming the connection's
        // package field and the id.
        if (!result.a()) {
            throw new IllegalStateException(StringHelper.appendAll(StringHelper.builder("onLoadChildren must call detach() or sendResult() before returning for package="),
                    connection.a, "", this.id));
        }
        service.g();
    }
}
