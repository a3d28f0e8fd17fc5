package unnamed;

import java.lang.reflect.Field;
import java.security.PrivilegedExceptionAction;

import sun.misc.Unsafe;

/**
 * This class implements the {@link PrivilegedExceptionAction} interface in order to acquire an
 * instance of {@link Unsafe}.  The static method {@link #getUnsafe()} is a convenient way to
 * obtain such an instance.
 */
public final class UnsafeFetcher implements PrivilegedExceptionAction {

    /**
     * Attempt to access the reflection fields and return the first
     * instance found if one is available.
     *
     * @return the {@link Unsafe} instance if available, otherwise {@code null}
     * @throws IllegalAccessException if a field cannot be read
     */
    public static final Unsafe getUnsafe() throws IllegalAccessException {
        // Reads every declared field statically after forcing access and returns the first value
        // that is an Unsafe. It returns null when none is.
        Field[] fields = Unsafe.class.getDeclaredFields();
        Object go = null;
        for (Field f : fields) {
            f.setAccessible(true);
            Class<Unsafe> type = Unsafe.class;
            if (type.isInstance(go = f.get(null))) {
                return Unsafe.class.cast(go);
            }
        }
        return null;
    }

    /**
     * @see PrivilegedExceptionAction#run()
     */
    @Override
    public final Object run() throws IllegalAccessException {
        // Lets the lookup be passed to AccessController.doPrivileged.
        return getUnsafe();
    }
}
