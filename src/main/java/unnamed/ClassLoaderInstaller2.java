/*
 * Installs extra dex files and native library directories into a class loader by editing its
 * internal path list through reflection. Dex installs are handed to ClassLoaderUtils with a zip
 * validator and an optimized-path checker. Native installs collect the directories, merge them
 * into the directory list, build path elements for the new ones and append those to the element
 * array. Both list edits are done under the InstallerLock class monitor.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ClassLoaderInstaller2 implements ClassLoaderInstallerApi {
    public static boolean installDexPath(ClassLoader classLoader, File file, File file2, boolean z) {
        return ClassLoaderUtils.addDexElements(classLoader, file, file2, z, new ZipValidator(), "zip", new OptimizedPathChecker());
    }

    public static void installNativeLibraryPath(ClassLoader classLoader, Set<File> set, ElementMaker elementMaker) {
        // An empty set returns at once without touching the class loader.
        if (!set.isEmpty()) {
            // A set keeps each parent directory once, so several libraries in one folder add one
            // entry; for example /a/x.so and /a/y.so yield just /a.
            HashSet<File> parentDirs = new HashSet<>();
            for (File file : set) {
                parentDirs.add(file.getParentFile());
            }
            Object dexPathList = ClassLoaderUtils.getPathList(classLoader);
            ReflectedField nativeDirsField = ReflectionHelper.fieldOf(dexPathList, "nativeLibraryDirectories", List.class);
            // only directories not yet known are appended and turned into path elements
            synchronized (InstallerLock.class) {
                // Working on a copy means the field is swapped for a new list rather than changed
                // in place, and removeAll trims parentDirs to the directories the element step
                // below builds from.
                ArrayList arrayList = new ArrayList<>((Collection) nativeDirsField.get());
                parentDirs.removeAll(arrayList);
                arrayList.addAll(parentDirs);
                nativeDirsField.set(arrayList);
            }
            ArrayList<IOException> errors = new ArrayList<>();
            Object[] elements = elementMaker.makePathElements(dexPathList, new ArrayList<>(parentDirs), errors);
            // Every IOException from element creation is attached as suppressed to one
            // FileStorageException, and nothing is appended to the element array.
            if (!errors.isEmpty()) {
                FileStorageException error = new FileStorageException("Error in makePathElements");
                int size = errors.size();
                for (int i = 0; i < size; i++) {
                    ExceptionUtils.strategy.addSuppressed(error, errors.get(i));
                }
                throw error;
            }
            synchronized (InstallerLock.class) {
                new ReflectedField<>(dexPathList, ReflectionHelper.findField(dexPathList, "nativeLibraryPathElements"), Object.class, null).appendToArray(Arrays.asList(elements));
            }
        }
    }

    @Override
    public final void installNativeLibraries(ClassLoader classLoader, Set<File> set) {
        installNativeLibraryPath(classLoader, set, new PathElementsMaker());
    }

    @Override
    public final boolean installDex(ClassLoader classLoader, File file, File file2, boolean z) {
        return installDexPath(classLoader, file, file2, z);
    }
}
