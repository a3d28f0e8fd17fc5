package unnamed;

/** A Play services flag group (its flags are not known); OptionsFactory is its implementation. */
public interface SettingsOptions {
}
