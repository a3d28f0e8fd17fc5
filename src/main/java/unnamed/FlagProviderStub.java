/*
 * Binder stub that dispatches incoming transactions to the FlagValueSource methods. Code 1
 * initialises the source with an object wrapper, and codes 2 to 5 look up boolean, int, long and
 * string flag values, writing each result into the reply. The stub casts itself to
 * FlagValueSource, so a concrete subclass must implement that interface.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class FlagProviderStub extends Binder implements IInterface {

    public FlagProviderStub(String descriptor) {
        super();
        // Registers this object as the local interface for the descriptor, which lets the
        // descriptor check in onTransact match.
        this.attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled;
        // 16777215 is 0x00FFFFFF, IBinder.LAST_CALL_TRANSACTION. Codes above it go to Binder's own
        // handling, and codes at or below it must carry this interface's descriptor.
        if (code > 16777215) {
            handled = super.onTransact(code, data, reply, flags);
        } else {
            data.enforceInterface(getInterfaceDescriptor());
            handled = false;
        }
        if (handled) {
            return true;
        }

        // This cast throws ClassCastException unless the runtime class also implements
        // FlagValueSource.
        FlagValueSource source = (FlagValueSource) this;
        switch (code) {
            case 1: {
                source.init(com.google.android.gms.dynamic.IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            case 2: {
                // Arguments are read in the same order the caller wrote them: flag name, default
                // as an int where any nonzero value means true, then an int. The boolean result
                // goes back as 1 or 0.
                int booleanValue = source.getBooleanFlagValue(data.readString(), data.readInt() != 0, data.readInt()) ? 1 : 0;
                reply.writeNoException();
                reply.writeInt(booleanValue);
                return true;
            }
            case 3: {
                int intValue = source.getIntFlagValue(data.readString(), data.readInt(), data.readInt());
                reply.writeNoException();
                reply.writeInt(intValue);
                return true;
            }
            case 4: {
                // The default is read as a long here, while the trailing argument is still an int.
                long longValue = source.getLongFlagValue(data.readString(), data.readLong(), data.readInt());
                reply.writeNoException();
                reply.writeLong(longValue);
                return true;
            }
            case 5: {
                String stringValue = source.getStringFlagValue(data.readString(), data.readString(), data.readInt());
                reply.writeNoException();
                reply.writeString(stringValue);
                return true;
            }
            default:
                // Returning false for an unknown code reports the transaction as unhandled.
                return false;
        }
    }
}
