/*
 * Obtains sun.misc.Unsafe once, when the class loads, through a privileged action run by
 * UnsafeFetcher, and reads object fields at raw offsets through it.
 */
package unnamed;

import java.security.AccessController;
import java.security.PrivilegedActionException;

import sun.misc.Unsafe;

/** protobuf-lite's UnsafeUtil: field access by offset. */
public final class UnsafeUtil {
    public static final Unsafe memoryAccessor;

    static {
        Unsafe unsafe;
        try {
            unsafe = (Unsafe) AccessController.doPrivileged(new UnsafeFetcher());
        } catch (PrivilegedActionException e) {
            // If the privileged action fails, the accessor is left null.
            unsafe = null;
        }
        memoryAccessor = unsafe;
    }

    public static Object getObject(Object target, long offset) {
        return memoryAccessor.getObject(target, offset);
    }
}
