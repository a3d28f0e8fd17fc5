package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The known flag entries by id. */
public final class FlagRegistry {
    public static final Map<Integer, Object> entries = new HashMap<>();

    public static Object lookup(int id) {
        return entries.get(id);
    }
}
