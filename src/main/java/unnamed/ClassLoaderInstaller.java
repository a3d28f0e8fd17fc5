/*
 * Implements ClassLoaderInstallerApi purely by delegation, building fresh helper objects on every
 * call.
 */
package unnamed;

import java.io.File;
import java.util.Set;

public final class ClassLoaderInstaller implements ClassLoaderInstallerApi {
    @Override // unnamed.ClassLoaderInstallerApi
    public final boolean installDex(ClassLoader classLoader, File file, File file2, boolean z) {
        // The "path" string goes through unchanged with a new ZipValidator and DexElementFactory,
        // and the boolean result comes straight from installDexPath.
        return ClassLoaderUtils.installDexPath(classLoader, file, file2, z, new ZipValidator(), "path", new DexElementFactory());
    }

    @Override // unnamed.ClassLoaderInstallerApi
    public final void removeLoaders(ClassLoader classLoader, Set<File> set) {
        ClassLoaderInstaller2.installNativeLibraryPath(classLoader, set, new LibraryPathEntryFactory());
    }
}
