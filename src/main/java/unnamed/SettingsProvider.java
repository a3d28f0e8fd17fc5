/*
 * Exposes a Lifecycle through a method named getSettings.
 */
package unnamed;

public interface SettingsProvider {
    androidx.lifecycle.Lifecycle getSettings();
}
