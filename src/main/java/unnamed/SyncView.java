package unnamed;

/** The manual sync screen, as SyncController sees it. */
public interface SyncView {
}
