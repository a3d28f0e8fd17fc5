/*
 * Binder base for RemoteService, declaring transaction code 0.
 */
package unnamed;

import android.os.Binder;
import android.os.IInterface;

public abstract class RemoteServiceStub extends Binder implements RemoteService, IInterface {
    public static final int transactionCode = 0;
}
