package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Computes the storage used by files and directories.
 */
public final class StorageSizer {
    /**
     * context is stored but never read by directorySize, which is static.
     */
    public final Context context;

    public StorageSizer(Context context) {
        this.context = context;
    }

    /**
     * Returns the total space occupied by the contents of a given
     * {@code File} directory, including the storage used by its
     * subdirectories. For a plain file, its length is returned.
     * <p>
     * This method performs a deep recursive traversal of the directory structure.
     * </p>
     *
     * @param parentDirectoryFile The {@code File} object representing the
     * root of the directory to measure.
     * @return The total size in bytes of all files within the
     * specified parent directory, including those nested in subdirectories.
     */
    public static long directorySize(File parentDirectoryFile) {
        long l = 0L;

        // If the current file object represents an actual directory:
        // It is considered a folder and file list is generated
        if (parentDirectoryFile.isDirectory()) {
            // listFiles returns null when the directory cannot be read, so such a directory adds 0
            // bytes instead of failing.
            File[] fl = parentDirectoryFile.listFiles();
            if (fl != null) {
                for (File file : fl) {
                    // The recursion depth equals the nesting depth of the tree.
                    l = l + directorySize(file);
                }
            }
            return l;
        } else {
            // length() gives 0 for a path that does not exist.
            return parentDirectoryFile.length();
        }
    }
}
