/*
 * A single enum instance whose a() returns the split-install object last stored in the shared
 * registry reference, or null if none has been stored.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public enum SingletonRegistry implements com.google.android.play.core.splitinstall.e {
    INSTANCE;

    public static final AtomicReference<com.google.android.play.core.splitinstall.f> registry = new AtomicReference<>(null);

    @Override
    public final com.google.android.play.core.splitinstall.f a() {
        return registry.get();
    }
}
