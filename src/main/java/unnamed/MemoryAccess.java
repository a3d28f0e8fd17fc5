/*
 * Exposes the libcore.io.Memory class object and sets DEFAULT to 0 on class load.
 */
package unnamed;

import libcore.io.Memory;

public final class MemoryAccess {

    public static final int DEFAULT;

    static {
        DEFAULT = 0;
        Class<Memory> memClass = Memory.class;
    }

    public static Class<?> getMemoryClass() {
        return Memory.class;
    }
}
