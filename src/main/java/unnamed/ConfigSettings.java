package unnamed;

/** A Play services flag group (its flags are not known); SettingsFactory is its implementation. */
public interface ConfigSettings {
}
