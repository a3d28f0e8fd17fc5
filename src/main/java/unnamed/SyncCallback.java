package unnamed;

/** A screen that can start a sync. */
public interface SyncCallback {
    void startSync();
}
