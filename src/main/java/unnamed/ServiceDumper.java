/*
 * Declares an abstract dump entry point. create builds a DumperImpl from a delegate that is both
 * SettingsProvider and Dumpable, together with its getDumpTarget result.
 */
package unnamed;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public abstract class ServiceDumper {
    @Deprecated
    public abstract void dump(String str, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] strArr);

    public static <T extends SettingsProvider & Dumpable> ServiceDumper create(T delegate) {
        return new DumperImpl(delegate, delegate.getDumpTarget());
    }
}
