package unnamed;

/** A source of flag values by name. */
public interface FlagSource {
    Object getFlag(String key);
}
