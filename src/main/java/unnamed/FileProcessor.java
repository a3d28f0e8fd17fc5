/*
 * Callback contract that takes a target, a file list, a directory and an IOException collector,
 * and returns an Object array.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public interface FileProcessor {

    Object[] process(Object target, ArrayList<File> files, File directory, ArrayList<IOException> exceptions);
}
