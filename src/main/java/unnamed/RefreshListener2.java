/*
 * Handles a swipe-to-refresh on the assessment sessions screen by starting a sync when it can.
 * With no network it shows an offline message. On API 23 and above it first requests the
 * storage-write permission if that is missing. Otherwise it starts the sync service, shows the
 * fragment's sync indicator and registers the fragment's sync receiver.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drametro.mobile.mobius_enterprise.app_lms.assessment_sessions.AssessmentSessionsFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;

import java.util.Objects;

public final class RefreshListener2 implements SwipeRefreshLayout.OnRefreshListener
{
    public final AssessmentSessionsFragment fragment;
    public final View view;

    @Override
    public final void onRefresh()
    {
        AssessmentSessionsFragment fragment = this.fragment;
        View view = this.view;
        // The swipe spinner is cleared straight away on every path; when a sync does start,
        // progress is shown through showSyncIndicator instead.
        fragment.swipeRefreshLayout.setRefreshing(false);
        if (!RobotoTextView.utils.isNetworkAvailable()) {
            RobotoTextView.utils.showOfflineMessage(view);
        } else if (Build.VERSION.SDK_INT >= 23) {
            FragmentActivity activity = fragment.getActivity();
            // Throws if the fragment is no longer attached to an activity when the refresh fires.
            Objects.requireNonNull(activity);
            if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                // Uses request code 1. No sync is started on this path.
                fragment.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
            } else {
                // Runs the same three steps in the same order as the pre-23 branch below.
                fragment.startSyncService();
                fragment.showSyncIndicator(fragment.getContext());
                fragment.registerSyncReceiver();
            }
        } else {
            fragment.startSyncService();
            fragment.showSyncIndicator(fragment.getContext());
            fragment.registerSyncReceiver();
        }
    }

    public RefreshListener2(AssessmentSessionsFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }
}
