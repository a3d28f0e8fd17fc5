/*
 * When the watched content changes, it clears the provider's cached flags, raises the shared flag
 * generation and then notifies each listener registered on the provider.
 */
package unnamed;

import android.database.ContentObserver;

/** Drops a ConfigurationProvider's cached flags when its content changes, so every flag reloads. */
public final class ConfigObserver extends ContentObserver {
    public final ConfigurationProvider provider;

    public ConfigObserver(ConfigurationProvider provider) {
        // No Handler is given, so onChange runs on whichever thread delivers the change.
        super(null);
        this.provider = provider;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Both updates happen under provider.lock, so code holding that lock sees them together.
        synchronized (provider.lock) {
            provider.cache = null;
            PhenotypeFlag.generation.incrementAndGet();
        }
        // Listeners are called under the provider's own monitor, which is a separate lock from
        // provider.lock. By then the cache is already cleared.
        synchronized (provider) {
            for (ChangeListener listener : provider.listeners) {
                listener.onConfigurationChanged();
            }
        }
    }
}
