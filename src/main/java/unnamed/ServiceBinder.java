/*
 * Queues work for a bound service on a background handler thread chosen by service name. enqueue
 * wraps a task in a BindTask along with the task's failure callback, and reconnect posts an
 * UnbindTask; both go through post. Tasks posted under one name run one at a time in posting
 * order, because they share one looper.
 */
package unnamed;

import android.content.ServiceConnection;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Process;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper to bind services.
 */
public final class ServiceBinder<T extends IInterface> {

    // One handler thread per service name, shared by all binders.
    public static final Map<String, Handler> handlers = new HashMap<>();

    public final Context context;

    public final Logger listener;
    public final String name;
    public final Intent intent;
    public final BinderProxyFactory<T> binderFactory;
    public final List<SafeRunnable> pendingTasks = new ArrayList<>();
    public final IBinder.DeathRecipient deathRecipient = new ServiceDeathRecipient(this);

    public ServiceConnection connection;
    public T service;
    public boolean bound;
    public final WeakReference<ServiceHolder> serviceRef;

    public ServiceBinder(Context context, Logger listener, String name, Intent intent,
                         BinderProxyFactory<T> binderFactory) {
        this.context = context;
        this.listener = listener;
        this.name = name;
        this.intent = intent;
        this.binderFactory = binderFactory;
        this.serviceRef = new WeakReference<>(null);
    }

    public final void enqueue(final SafeRunnable runnable) {
        post(new BindTask(this, runnable.failureCallback, runnable));
    }

    public final void reconnect() {
        post(new UnbindTask(this));
    }

    public final void post(final SafeRunnable task) {
        final Handler handler;
        // The handler is created lazily on the first post for a name, under the map's lock, so two
        // binders with the same name cannot start two threads. It then stays in the static map for
        // reuse.
        synchronized (handlers) {
            if (!handlers.containsKey(name)) {
                HandlerThread handlerThread = new HandlerThread(name, Process.THREAD_PRIORITY_BACKGROUND);
                handlerThread.start();
                handlers.put(name, new Handler(handlerThread.getLooper()));
            }
            handler = handlers.get(name);
        }
        // Posting happens outside the lock, because a Handler accepts tasks from any thread.
        handler.post(task);
    }
}
