/*
 * Binder interface that sends one Bundle and returns the reply Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

public interface BundleRemote extends IInterface  {
    public Bundle exchangeBundle(Bundle arg1) throws android.os.RemoteException;
}
