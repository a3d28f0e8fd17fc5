/*
 * Binder interface for start, stop and event notifications, each carrying Bundle data and able to
 * throw RemoteException.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface SessionCallback extends IInterface {
   void onStart(Bundle data) throws RemoteException;

   void onStop(Bundle data) throws RemoteException;

   void onEvent(Bundle data, Bundle extras) throws RemoteException;
}
