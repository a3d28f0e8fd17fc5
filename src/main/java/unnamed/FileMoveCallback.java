/*
 * Callback asked to move fromFile to toFile for a key, returning a boolean.
 */
package unnamed;

import java.io.File;

public interface FileMoveCallback {
    boolean moveFile(Object key, File fromFile, File toFile);
}
