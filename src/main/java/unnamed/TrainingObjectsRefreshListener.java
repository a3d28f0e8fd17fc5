/*
 * On a swipe-to-refresh, hides the pull spinner at once and then either shows an offline message
 * or starts a sync. Starting a sync means starting the fragment's sync service, showing its sync
 * indicator and registering its receiver, in that order. On API 23 and later the sync starts only
 * if WRITE_EXTERNAL_STORAGE is granted. Otherwise the permission is requested with request code 1,
 * and nothing syncs in this call.
 */
package unnamed;

import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.app_lms.training.training_objects2.TrainingObjectsFragment;

public final class TrainingObjectsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    @Override
    public final void onRefresh() {
        final TrainingObjectsFragment fragment = this.fragment;
        // Stopped before any branch, so the fragment's own sync indicator takes over from the pull
        // spinner.
        fragment.swipeRefresh.setRefreshing(false);
        if(!RobotoTextView.utils.isNetworkAvailable()){
            RobotoTextView.utils.showOfflineMessage(fragment.rootView);
        }
        else {
            // Below API 23 permissions are granted at install time, so no runtime check is made.
            if (Build.VERSION.SDK_INT < 23) {
                fragment.startSyncService();
                fragment.showSyncIndicator(fragment.getContext());
                fragment.registerSyncReceiver();
            } else  {
                int permissionState = ContextCompat.checkSelfPermission(fragment.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
                // Zero is PackageManager.PERMISSION_GRANTED; any other state leads to a permission
                // request.
                if (permissionState != 0) {
                    String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
                    // This call ends without starting the sync.
                    fragment.requestPermissions(permissions, 1);
                } else {
                    fragment.startSyncService();
                    fragment.showSyncIndicator(fragment.getContext());
                    fragment.registerSyncReceiver();
                }
            }
        }
    }

    public TrainingObjectsRefreshListener(final TrainingObjectsFragment fragment) {
        this.fragment = fragment;
    }
    public final TrainingObjectsFragment fragment;

}
