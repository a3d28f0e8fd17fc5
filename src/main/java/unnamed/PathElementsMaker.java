/*
 * Implements bf.a by passing obj, the name makePathElements, Object[].class and the argument types
 * List, File and List to br.b. The values paired with those types are paths, null and errors.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.List;

public final class PathElementsMaker
        implements com.google.android.play.core.internal.bf
{
    @Override
    public final Object[] a(Object obj, List<File> paths, List<IOException> errors)
    {
        return com.google.android.play.core.internal.br.b(obj, "makePathElements", Object[].class, List.class, paths, File.class, null, List.class, errors);
    }
}
