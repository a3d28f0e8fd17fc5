package unnamed;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Turns a binder into an IAppUpdateService (internal.o). A null binder gives null, a same-process binder gives
 * its local object, and any other binder is wrapped in a proxy.
 */
public final class AppUpdateServiceFactory implements BinderProxyFactory {
    public static final BinderProxyFactory INSTANCE = new AppUpdateServiceFactory();

    @Override
    public final Object fromBinder(IBinder iBinder) {
        com.google.android.play.core.internal.o iAppUpdateService = null;
        if (iBinder != null) {
            // If this descriptor does not match the service's, a local object is not found and a
            // proxy is used.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.play.core.appupdate.protocol.IAppUpdateService");
            iAppUpdateService = queryLocalInterface instanceof com.google.android.play.core.internal.o ? (com.google.android.play.core.internal.o) queryLocalInterface : new AppUpdateServiceProxy(iBinder);
        }
        return iAppUpdateService;
    }
}
