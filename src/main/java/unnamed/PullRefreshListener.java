package unnamed;

import android.view.View;

import com.drametro.mobile.mobius_enterprise.app_lms.ask_expert.AskExpertFragment;

/**
 * Pull to refresh on the query list: syncs (asking for storage first), with the sync dialog shown.
 */
public final class PullRefreshListener extends RefreshListener {

    public PullRefreshListener(AskExpertFragment fragment, View view) {
        super(fragment, fragment.swipeRefreshLayout, view, () -> {
            fragment.startSync();
            fragment.showSyncIndicator(fragment.getContext());
            fragment.scheduleSyncWithReceiver();
        });
    }
}
