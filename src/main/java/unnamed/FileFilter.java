package unnamed;

import java.io.File;

/** Play Core SplitCompat's split file: the split's name and the file it was read from (splitcompat.q). */
public final class FileFilter {
    public final File directory;
    public final String splitName;

    public FileFilter(File directory, String splitName) {
        this.directory = directory;
        this.splitName = splitName;
    }
}
