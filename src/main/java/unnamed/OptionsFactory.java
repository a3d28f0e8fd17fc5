package unnamed;

/** The implementation of the SettingsOptions flag group (its flags are not known). */
public final class OptionsFactory implements SettingsOptions {
}
