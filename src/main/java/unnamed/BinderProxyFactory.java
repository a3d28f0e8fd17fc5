package unnamed;

import android.os.IBinder;

/**
 * Converts an IBinder reference into an instance of T.
 */
public interface BinderProxyFactory<T> {
    T fromBinder(IBinder binder);
}
