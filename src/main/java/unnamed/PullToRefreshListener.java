package unnamed;

import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drametro.mobile.mobius_enterprise.app_lms.dashboard.DashboardFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;

/**
 * Pull to refresh on the dashboard: syncs (asking for storage first), with the sync dialog shown.
 */
public final class PullToRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final DashboardFragment fragment;
    public final View view;

    public PullToRefreshListener(DashboardFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onRefresh() {
        fragment.swipeRefreshLayout.setRefreshing(false);
        if (!RobotoTextView.utils.isNetworkAvailable()) {
            RobotoTextView.utils.showOfflineMessage(view);
            return;
        }
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(fragment.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            fragment.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
            return;
        }
        fragment.startSyncService();
        fragment.showSyncIndicator(fragment.getContext());
        fragment.registerSyncReceiver();
    }
}
