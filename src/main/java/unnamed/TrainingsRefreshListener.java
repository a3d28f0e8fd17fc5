/*
 * Handles a pull-to-refresh on the trainings list. It stops the spinner at once, then either shows
 * the offline message or starts a sync: the fragment's sync service is started, a sync dialog
 * shown and its receiver registered. From API 23 the sync also needs the write-storage permission,
 * and if that is missing it is requested with request code 1 instead.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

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
        // Stopped before any branch, including the offline one.
        fragment.swipeRefreshLayout.setRefreshing(false);

        if (!RobotoTextView.utils.isNetworkAvailable()) {
            RobotoTextView.utils.showOfflineMessage(view);
        } else if (Build.VERSION.SDK_INT >= 23) {
            // 0 is PackageManager.PERMISSION_GRANTED; any other result means the permission is
            // missing.
            if (ContextCompat.checkSelfPermission(fragment.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                // Returns without syncing; the result arrives in the fragment's
                // onRequestPermissionsResult with request code 1.
                fragment.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                return;
            }

            fragment.startSyncService();
            fragment.showSyncDialog(fragment.getContext());
            fragment.registerSyncReceiver();
        } else {
            fragment.startSyncService();
            fragment.showSyncDialog(fragment.getContext());
            fragment.registerSyncReceiver();
        }

    }

    public TrainingsRefreshListener(TrainingsFragment fragment, View view) {
        super();
        this.fragment = fragment;
        this.view = view;
    }
}
