package unnamed;

import android.view.View;

import com.drametro.mobile.mobius_enterprise.app_lms.dashboard.DashboardFragment;

/**
 * Pull to refresh on the dashboard: syncs (asking for storage first), with the sync dialog shown.
 */
public final class PullToRefreshListener extends RefreshListener {

    public PullToRefreshListener(DashboardFragment fragment, View view) {
        super(fragment, fragment.swipeRefreshLayout, view, () -> {
            fragment.startSyncService();
            fragment.showSyncIndicator(fragment.getContext());
            fragment.registerSyncReceiver();
        });
    }
}
