package unnamed;

/** A Play services flag group (its flags are not known); DefaultConfigValues is its implementation. */
public interface ConfigValues {
}
