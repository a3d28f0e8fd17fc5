/*
 * Handles a pull-to-refresh gesture: it checks connectivity and the storage permission, then runs
 * a sync action that the caller supplies. The two convenience constructors bind an announcement or
 * library fragment's own steps into that action: start the sync service, show its dialog, register
 * its receiver. Subclasses such as PullToRefreshListener pass their own action to the main
 * constructor.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drametro.mobile.mobius_enterprise.app_lms.announcement.AnnouncementFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.app_lms.library.LibraryFragment;

/**
 * Pull to refresh: offline says so; otherwise, once storage may be written (asked for first from
 * API 23, the fragment's onRequestPermissionsResult then continues), starts a full sync.
 */
public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final Fragment fragment;
    public final SwipeRefreshLayout layout;
    public final View view;
    public final Runnable sync;

    public RefreshListener(AnnouncementFragment f, View view) {
        this(f, f.swipeRefreshLayout, view, () -> {
            f.startSyncService();
            f.showSyncDialog(f.getContext());
            f.registerSyncReceiver();
        });
    }

    public RefreshListener(LibraryFragment f, View view) {
        this(f, f.swipeRefreshLayout, view, () -> {
            f.startSyncService();
            f.showSyncDialog(f.getContext());
            f.registerSyncReceiver();
        });
    }

    public RefreshListener(Fragment fragment, SwipeRefreshLayout layout, View view, Runnable sync) {
        this.fragment = fragment;
        this.layout = layout;
        this.view = view;
        this.sync = sync;
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once in every case, and any progress then shows through
        // the sync action's own dialog or indicator.
        layout.setRefreshing(false);
        if (!RobotoTextView.utils.isNetworkAvailable()) {
            RobotoTextView.utils.showOfflineMessage(view);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(fragment.requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The sync action does not run on this path. Whether it runs later depends on the
            // fragment handling request code 1.
            fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            sync.run();
        }
    }
}
