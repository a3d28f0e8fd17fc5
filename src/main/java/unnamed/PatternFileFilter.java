/*
 * Filename filter that accepts a name only when FilePatterns.pattern matches all of it; the
 * directory is not consulted.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class PatternFileFilter implements FilenameFilter {
    public static final FilenameFilter INSTANCE = new PatternFileFilter();

    @Override
    public final boolean accept(File dir, String name) {
        return FilePatterns.pattern.matcher(name).matches();
    }
}
