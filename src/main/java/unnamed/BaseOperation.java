/*
 * One queued call to CrashService: a subclass runs it in execute, which may throw RemoteException,
 * and getErrorMessage gives the text for its failure; context and callback are kept for the
 * subclass to use.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;

import com.google.firebase.crash.FirebaseCrash;

/** One call to the crash service; getErrorMessage() describes its failure. */
public abstract class BaseOperation {
    public final Context context;
    public final FirebaseCrash.a callback;

    public BaseOperation(Context context, FirebaseCrash.a callback) {
        this.context = context;
        this.callback = callback;
    }

    public abstract String getErrorMessage();

    public abstract void execute(CrashService service) throws RemoteException;
}
