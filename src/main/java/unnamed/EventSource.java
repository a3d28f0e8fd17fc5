package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Abstract holder of an enabled flag and a list of listeners.
 */
public abstract class EventSource {
    /**
     * Copy-on-write lets listeners be added or removed during iteration.
     */
    public CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    public boolean enabled;

    public EventSource (boolean isEnabled) {
        this.enabled = isEnabled;
    }

    public abstract void notifyChanged ();
}
