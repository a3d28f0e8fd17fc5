package unnamed;

import android.os.IInterface;

/** Binder interface RemoteServiceStub implements. */
public interface RemoteService extends IInterface {
}
