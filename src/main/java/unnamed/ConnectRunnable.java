/*
 * Handles a connection request for a media browser service. It takes a binder from the callbacks
 * and removes that binder's entry from the service's k map. It then passes the package, pid and
 * root hints to the service's b method and finally calls c(2, null) on the callbacks. The fields
 * are captured at construction, so the runnable can be posted and run later on another thread.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.media.MediaBrowserServiceCompat;

import java.util.HashMap;

public class ConnectRunnable implements Runnable {
    public final MediaBrowserServiceCompat.h serviceImpl;
    public final MediaBrowserServiceCompat.i callbacks;
    public final String pkg;
    public final int uid;
    public final int pid;
    public final Bundle rootHints;

    public ConnectRunnable(MediaBrowserServiceCompat.h serviceImpl, MediaBrowserServiceCompat.i callbacks, String pkg, int uid, int pid, Bundle rootHints) {
        this.serviceImpl = serviceImpl;
        this.callbacks = callbacks;
        this.pkg = pkg;
        this.uid = uid;
        this.pid = pid;
        this.rootHints = rootHints;
    }

    @Override
    public void run() {
        IBinder b = ((MediaBrowserServiceCompat.j) callbacks).a();
        // Removal runs before b, so the service no longer holds an entry for this binder while b
        // runs.
        serviceImpl.this$0.k.remove(b);
        new HashMap<>();
        if (Build.VERSION.SDK_INT >= 28) {
            new RemoteUserKey(pkg, uid, pid);
        }
        // The return value of b is not read, so the call to c below happens whatever b returns.
        serviceImpl.this$0.b(pkg, pid, rootHints);
        // The connection is always reported as failed
        try {
            ((MediaBrowserServiceCompat.j) callbacks).c(2, null);
        } catch (RemoteException ex) {
            // The RemoteException is only logged as a warning with the package name. The runnable
            // then ends normally, so whoever runs it never sees the exception.
            Log.w("MBServiceCompat", StringHelper2.newBuilder("Calling onConnectFailed() failed. Ignoring. pkg=").append(pkg).toString());
        }
    }
}
