/*
 * Forwards service connection callbacks to its ServiceBinder owner. Each callback logs the
 * component name at level 4 and then hands a task to owner.post instead of acting directly, so the
 * owner decides where connect and disconnect handling runs.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class ServiceConnectionImpl implements ServiceConnection {
    public final ServiceBinder owner;

    public ServiceConnectionImpl(ServiceBinder serviceBinder) {
        this.owner = serviceBinder;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.owner.listener.log(4, "ServiceConnectionImpl.onServiceConnected(%s)", new Object[]{componentName});
        // The posted BinderDeathHandler receives both this connection and the new binder.
        this.owner.post(new BinderDeathHandler(this, iBinder));
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        this.owner.listener.log(4, "ServiceConnectionImpl.onServiceDisconnected(%s)", new Object[]{componentName});
        this.owner.post(new ServiceDisconnectedTask(this));
    }
}
