/*
 * Shared stateless error callback that logs a failed sync of active asset packs at level 5 through
 * the asset pack manager's logger.
 */
package unnamed;

public final class AssetPackSyncFailureListener implements ErrorCallback {
    public static final ErrorCallback INSTANCE = new AssetPackSyncFailureListener();

    @Override
    public final void onError(Exception e) {
        Logger logger = AssetPackManager.logger;
        logger.log(5, String.format("Could not sync active asset packs. %s", new Object[]{e}), new Object[0]);
    }
}
