package unnamed;

import android.database.ContentObserver;

/** Marks the FlagPatterns cache stale when the settings provider changes. */
public final class SettingsObserver extends ContentObserver {
    public SettingsObserver() {
        super(null);
    }

    @Override
    public void onChange(boolean selfChange) {
        FlagPatterns.invalidated.set(true);
    }
}
