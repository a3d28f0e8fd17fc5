/*
 * Runnable that removes the subscription entry named by callbackId from the record found for a
 * callback's binder. With a null token the whole entry for that id is removed. Otherwise only
 * pairs whose binder is that token are dropped, and the entry itself goes once none remain.
 * Warnings are logged when the callback is unknown or nothing was removed.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.media.MediaBrowserServiceCompat;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class SubscriptionRemover implements Runnable {
    public final MediaBrowserServiceCompat.i callbackHolder;
    public final String callbackId;

    public final MediaBrowserServiceCompat.h serviceHolder;
    public final IBinder token;

    public SubscriptionRemover(MediaBrowserServiceCompat.h holder, MediaBrowserServiceCompat.i callbackHolder, String callbackId, IBinder token) {
        this.serviceHolder = holder;
        this.callbackHolder = callbackHolder;
        this.callbackId = callbackId;
        this.token = token;
    }

    @Override
    public void run() {
        IBinder callbackBinder = ((MediaBrowserServiceCompat.j) callbackHolder).a();
        // The record is looked up by the callback's binder. An unknown binder logs a warning and
        // returns without touching the service.
        MediaBrowserServiceCompat.a connection = serviceHolder.this$0.k.get(callbackBinder);
        if (connection == null) {
            Log.w("MBServiceCompat", StringHelper2.newBuilder("removeSubscription for callback that isn't registered id=").append(this.callbackId).toString());
            return;
        }
        MediaBrowserServiceCompat service = serviceHolder.this$0;
        String str = this.callbackId;
        IBinder binder = this.token;
        Objects.requireNonNull(service);

        boolean removed = false;
        try {
            if (binder == null) {
                if (connection.c.remove(str) != null) {
                    removed = true;
                }
            } else {
                List<Pair<IBinder, Bundle>> list = connection.c.get(str);
                if (list != null) {
                    Iterator<Pair<IBinder, Bundle>> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        // Tokens compare by identity, so only the same binder object matches.
                        if (binder == iterator.next().first) {
                            iterator.remove();
                            removed = true;
                        }
                    }
                    if (list.size() == 0) {
                        connection.c.remove(str);
                    }
                }
            }
        } finally {
            // service.h() runs in the finally block, so it is called whether or not anything was
            // removed, and even if the removal throws.
            service.h();
        }
        if (!removed) {
            Log.w("MBServiceCompat", StringHelper2.newBuilder("removeSubscription called for ").append(this.callbackId).append(" which is not subscribed").toString());
        }
    }
}
