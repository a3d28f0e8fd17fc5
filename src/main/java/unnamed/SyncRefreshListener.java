package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.app_lms.sync.SyncFragment;

import java.util.Objects;

public final class SyncRefreshListener implements SwipeRefreshLayout.h {

    public final View view;
    public final SyncFragment fragment;

    public SyncRefreshListener(SyncFragment fragment, View v) {
        this.fragment = fragment;
        this.view = v;
    }

    @Override
    public void a() {
        fragment.swipeRefreshLayout.setRefreshing(false);
        if (!RobotoTextView.syncStatus.isSyncEnabled()) {
            RobotoTextView.syncStatus.showSyncDisabled(view);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FragmentActivity activity = fragment.h();
            Objects.requireNonNull(activity);
            int permissionCheck = u7.a(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                fragment.z0(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            } else {
                fragment.startSyncService();
                fragment.showSyncIndicator(fragment.p());
                fragment.startSyncWithCallback();
            }
        } else {
            fragment.startSyncService();
            fragment.showSyncIndicator(fragment.p());
            fragment.startSyncWithCallback();
        }
    }
}
