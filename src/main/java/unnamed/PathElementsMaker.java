package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.List;

public final class PathElementsMaker
        implements ElementMaker
{
    @Override
    public final Object[] makePathElements(Object obj, List<File> paths, List<IOException> errors)
    {
        return rx0.c(obj, "makePathElements", Object[].class, List.class, paths, File.class, null, List.class, errors);
    }
}
