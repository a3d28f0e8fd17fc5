package unnamed;

import java.io.File;
import java.io.IOException;

/** Play Core SplitCompat's callback for each native library of a split (splitcompat.i). */
public interface FileListener {
    void extract(ZipEntryInfo info, File file, boolean exists) throws IOException;
}
