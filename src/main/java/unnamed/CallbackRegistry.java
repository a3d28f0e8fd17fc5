package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;

/**
 * Registry of named providers of {@link Bundle} state.
 */
@SuppressLint("RestrictedApi")
public final class CallbackRegistry {
    public Bundle extras;
    public boolean ready;
    /**
     * Providers are keyed by name, and each supplies a Bundle when asked.
     */
    public androidx.arch.core.internal.SafeIterableMap<String, ExtrasProvider> listeners = new androidx.arch.core.internal.SafeIterableMap<>();

    /**
     * A provider for associated {@link Bundle extras}.
     */
    public interface ExtrasProvider {
        Bundle getExtras();
    }

    public interface OwnerCallback {
        void handle(androidx.savedstate.SavedStateRegistryOwner owner);
    }
}
