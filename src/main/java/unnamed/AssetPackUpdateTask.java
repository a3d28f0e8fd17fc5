/*
 * Runs a state update for an asset pack and, when it succeeds, tells listeners and triggers a
 * backoff. The bundle is handed to the owner's config provider as an UpdateStateCall. If that call
 * returns true, dispatchState is posted to the main handler and the backoff from the supplier is
 * triggered. If it returns false, nothing else happens.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.play.core.assetpacks.AssetPackState;

public final class AssetPackUpdateTask implements Runnable {
    public final AssetPackOwner owner;
    public final Bundle extras;
    public final AssetPackState packState;

    public AssetPackUpdateTask(AssetPackOwner owner, Bundle bundle, AssetPackState state) {
        this.owner = owner;
        this.extras = bundle;
        this.packState = state;
    }

    @Override
    public final void run() {
        AssetPackOwner owner = this.owner;
        Bundle bundle = this.extras;
        AssetPackState state = this.packState;
        ConfigProvider2 configProvider2 = owner.configProvider;
        UpdateStateCall updateCall = new UpdateStateCall(configProvider2, bundle);
        if (((Boolean) configProvider2.call(updateCall)).booleanValue()) {
            // The post only queues the dispatch, so the backoff trigger below runs on this thread
            // before listeners see the state.
            owner.mainHandler.post(
                    () -> {
                        owner.dispatchState(state);
                    });
            AssetPackBackoff backoff = owner.backoffSupplier.get();
            backoff.trigger();
        }
    }
}
