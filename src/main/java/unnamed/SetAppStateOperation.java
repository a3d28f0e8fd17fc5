package unnamed;

import android.content.Context;
import android.os.RemoteException;

import com.google.firebase.crash.FirebaseCrash;

/**
 * Passes the app state flag to the crash service. getErrorMessage gives the failure message for
 * this call.
 */
public final class SetAppStateOperation extends BaseOperation {
    public final boolean appState;

    public SetAppStateOperation(Context context, FirebaseCrash.a callback, boolean appState) {
        super(context, callback);
        this.appState = appState;
    }

    @Override
    public final String getErrorMessage() {
        boolean state = this.appState;
        return (new StringBuilder(30)).append("Failed to setAppState to ").append(state).toString();
    }

    @Override
    public final void execute(CrashService service) throws RemoteException {
        service.setAppState(this.appState);
    }
}
