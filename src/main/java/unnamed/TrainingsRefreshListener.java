package unnamed;

import android.os.Build;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.app_lms.training.TrainingsFragment;

public final class TrainingsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final TrainingsFragment fragment;
    public final View view;

    @Override
    public final void onRefresh() {
        TrainingsFragment fragment = this.fragment;
        View view = this.view;
        fragment.swipeRefreshLayout.setRefreshing(false);

        if (!RobotoTextView.Companion.isConnected()) {
            RobotoTextView.Companion.showNotConnected(view);
        } else if (Build.VERSION.SDK_INT >= 23) {
            if (UiConstants.checkPermission(fragment.h(), "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                fragment.z0(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                return;
            }

            fragment.startSyncService();
            fragment.showSyncDialog(fragment.p());
            fragment.registerSyncReceiver();
        } else {
            fragment.startSyncService();
            fragment.showSyncDialog(fragment.p());
            fragment.registerSyncReceiver();
        }

    }

    public TrainingsRefreshListener(TrainingsFragment fragment, View view) {
        super();
        this.fragment = fragment;
        this.view = view;
    }
}
