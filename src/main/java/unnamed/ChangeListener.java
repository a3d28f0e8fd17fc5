package unnamed;

/** Told when a ConfigurationProvider's content changes. */
public interface ChangeListener {
    void onConfigurationChanged();
}
