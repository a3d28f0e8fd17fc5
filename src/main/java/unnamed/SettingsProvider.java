package unnamed;

public interface SettingsProvider {
    oc getSettings();
}
