package unnamed;

import android.os.RemoteException;

/** The crash reporting service the BaseOperations call. */
public interface CrashService {
    void setInstanceId(String instanceId) throws RemoteException;

    void setAppState(boolean appState) throws RemoteException;
}
