/*
 * Tracks one binding of the service described by a ConnectionRequest and forwards its callbacks to
 * a set of client ServiceConnections. bindService marks the record as binding, and on success
 * posts message 1 with the request on the manager's handler after the manager's timeout. The
 * connect and disconnect callbacks remove that message under the manager's lock, store or clear
 * the binder, notify every client, and then set the state to connected or not bound.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public final class ServiceConnectionRecord implements ServiceConnection {

    public final ConnectionSupervisor.ConnectionRequest connectionRequest;

    public final ConnectionManager manager;

    public final Set<ServiceConnection> connections;

    /**
     * Connection state: 1 connected, 2 not bound, 3 binding.
     */
    public int state;

    public boolean bound;

    public ComponentName componentName;

    public IBinder binder;

    public ServiceConnectionRecord (ConnectionManager manager, ConnectionSupervisor.ConnectionRequest connectionRequest) {

        this.manager = manager;
        this.connectionRequest = connectionRequest;
        this.connections = new HashSet<ServiceConnection>();
        // A new record starts as 2, not bound, until bindService runs.
        this.state = 2;

    }

    public final void bindService (final String packageName) {
        // The state reads binding while the bind call is made and falls back to 2 if the bind is
        // refused.
        this.state = 3;
        this.bound = this.manager.serviceBinder.bind(this.manager.context, this.connectionRequest.getServiceIntent(),
                this, this.connectionRequest.flags);

        if (this.bound) {
            // Schedule a timeout for the binding in progress
            final Message message = this.manager.handler.obtainMessage(1, this.connectionRequest);

            this.manager.handler.sendMessageDelayed(message, this.manager.timeout);
        }
        else {
            // After a refused bind, unbindService is still called to drop any registration the
            // attempt left. The exception is ignored when there is none.
            this.state = 2;
            try {
                Objects.requireNonNull(this.manager.serviceBinder);
                this.manager.context.unbindService(this);
            }
            catch (final IllegalArgumentException exception) {
                // Thrown when the connection is not registered.
            }
        }
    }

    @Override
    public final void onServiceConnected (final ComponentName componentName, final IBinder binder) {
        synchronized (this.manager.lock) {
            // Cancel the pending bind timeout for this service connection
            this.manager.handler.removeMessages(1, this.connectionRequest);

            this.binder = binder;
            this.componentName = componentName;

            for (final ServiceConnection connection : this.connections) {
                connection.onServiceConnected(componentName, binder);
            }

            // The state becomes connected only after every client has been notified, all inside
            // the lock.
            this.state = 1;
        }
    }

    @Override
    public final void onServiceDisconnected (final ComponentName componentName) {
        synchronized (this.manager.lock) {
            // Cancel the pending bind timeout for this service connection
            this.manager.handler.removeMessages(1, this.connectionRequest);

            this.binder = null;
            // The component name is kept after a disconnect while the binder is cleared.
            this.componentName = componentName;

            for (final ServiceConnection connection : this.connections) {
                connection.onServiceDisconnected(componentName);
            }

            this.state = 2;
        }
    }

}
