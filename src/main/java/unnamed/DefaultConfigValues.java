package unnamed;

/** The implementation of the ConfigValues flag group (its flags are not known). */
public final class DefaultConfigValues implements ConfigValues {
}
