/*
 * Accepts only file names made of the stored prefix, a dash, then anything ending in ".apk".
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class ApkFilenameFilter
        implements FilenameFilter
{

    public ApkFilenameFilter(String s)
    {
        prefix = s;
    }

    public final String prefix;

    @Override
    public final boolean accept(File file, String s)
    {
        // With prefix "app", "app-x.apk" passes but "app.apk" fails.
        return s.startsWith(String.valueOf(prefix).concat("-")) && s.endsWith(".apk");
    }
}
