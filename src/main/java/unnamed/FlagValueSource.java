/*
 * Binder-facing flag lookups: init receives a wrapped context, and each typed getter takes a flag
 * name, the default to use and an int source, and may throw RemoteException.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/** The flag values FlagProviderStub serves over its binder. */
public interface FlagValueSource {
    void init(IObjectWrapper context) throws RemoteException;

    boolean getBooleanFlagValue(String name, boolean defaultValue, int source) throws RemoteException;

    int getIntFlagValue(String name, int defaultValue, int source) throws RemoteException;

    long getLongFlagValue(String name, long defaultValue, int source) throws RemoteException;

    String getStringFlagValue(String name, String defaultValue, int source) throws RemoteException;
}
