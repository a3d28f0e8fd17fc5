/*
 * Implements DexInstaller by passing both calls to ClassLoaderInstaller2, adding native library
 * paths through a PathElementsMaker and returning that helper's dex install result.
 */
package unnamed;

import java.io.File;
import java.util.Set;

final public class MultiDexInstaller2 implements DexInstaller
{

    @Override
    public final void installNativeLibraries(ClassLoader loader, Set<File> files)
    {
        ClassLoaderInstaller2.installNativeLibraryPath(loader, files, new PathElementsMaker());
    }

    @Override
    public final boolean installDex(ClassLoader loader, File dexFile, File dexDir, boolean enabled)
    {
        return ClassLoaderInstaller2.installDexFile(loader, dexFile, dexDir, enabled);
    }

}
