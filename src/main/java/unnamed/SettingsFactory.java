package unnamed;

/** The implementation of the ConfigSettings flag group (its flags are not known). */
public final class SettingsFactory implements ConfigSettings {
}
