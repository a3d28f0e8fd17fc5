package unnamed;

/**
 * A list screen that refreshes its data through a sync.
 */
public interface RefreshCallback {
    void startSync();
}
