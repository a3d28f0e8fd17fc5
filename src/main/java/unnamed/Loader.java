package unnamed;

/** Loads one value (a flag map, a setting, preferences); FlagLookup.lookup runs it. */
public interface Loader<T> {
    T load();
}
