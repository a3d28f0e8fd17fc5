/*
 * Pull-to-refresh handler for the sync screen. It stops the refresh spinner at once and shows an
 * offline message when there is no network. Otherwise it starts the sync, first checking external
 * storage write permission on Android 6.0 and later. When that permission is missing, nothing
 * starts here; a request with code 1 goes to the fragment instead.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.app_lms.sync.SyncFragment;

import java.util.Objects;

public final class SyncRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final View view;
    public final SyncFragment fragment;

    public SyncRefreshListener(SyncFragment fragment, View v) {
        this.fragment = fragment;
        this.view = v;
    }

    @Override
    public void onRefresh() {
        // The spinner is cleared first so it never stays on, even on the offline and permission
        // paths; the sync indicator is shown separately.
        fragment.swipeRefreshLayout.setRefreshing(false);
        if (!RobotoTextView.utils.isNetworkAvailable()) {
            RobotoTextView.utils.showOfflineMessage(view);
            return;
        }
        // Runtime permissions exist only from API 23. Older versions grant storage write at
        // install, so they sync directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FragmentActivity activity = fragment.getActivity();
            // Throws if the fragment is detached, before checkSelfPermission gets a null context.
            Objects.requireNonNull(activity);
            int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                // The result arrives through the fragment's permission callback with request code
                // 1; no sync starts on this path.
                fragment.requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            } else {
                // Order is service start, then indicator, then callback sync, and the pre-23
                // branch repeats the same sequence.
                fragment.startSyncService();
                fragment.showSyncIndicator(fragment.getContext());
                fragment.startSyncWithCallback();
            }
        } else {
            fragment.startSyncService();
            fragment.showSyncIndicator(fragment.getContext());
            fragment.startSyncWithCallback();
        }
    }
}
