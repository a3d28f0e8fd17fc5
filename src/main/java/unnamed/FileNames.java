/*
 * Static helpers that reject paths holding a NUL character and find the last '/' or '\' and the
 * extension dot, each giving -1 when absent.
 */
package unnamed;

/**
 * File name parts: the last path separator and the extension dot.
 */
public class FileNames {
    public static final char SEPARATOR = '.';

    public static void checkPath(String path) {
        if (path.indexOf(0) >= 0) {
            throw new IllegalArgumentException("Null byte present in file/path name.");
        }
    }

    public static int indexOfLastSeparator(String fileName) {
        return Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
    }

    public static int indexOfExtension(String fileName) {
        int extensionIndex = fileName.lastIndexOf(SEPARATOR);
        // A dot before the last separator belongs to a directory: "dir.v2/file" has dot 3 and
        // separator 6, so -1; "a/b.txt" gives 3.
        return indexOfLastSeparator(fileName) > extensionIndex ? -1 : extensionIndex;
    }
}
