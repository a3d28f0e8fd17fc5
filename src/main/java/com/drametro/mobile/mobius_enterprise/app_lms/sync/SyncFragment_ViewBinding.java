/*
 * Binds the sync layout's views into the fragment's public fields and installs the sync click
 * handler; unbind clears all of these and may be called only once. A click resets the log and
 * shows a loading dialog. With no network it logs an error and dismisses the dialog after a delay.
 * With the button enabled, it disables the button and then either asks for storage permission,
 * letting the fragment's permission callback continue, or marks auto-sync started and uploads
 * course deletion logs.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sync;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;
import androidx.core.content.ContextCompat;

public class SyncFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    public SyncFragment target;

    /**
     * Kept so unbind can remove the click listener.
     */
    public View syncClickView;

    public SyncFragment_ViewBinding(final SyncFragment target, View source) {
        this.target = target;

        // findRequiredView throws, naming the field, if the id is absent from the layout.
        target.mLastSyncTextView = Utils.castView(Utils.findRequiredView(source, R.id.lastSync, "field 'mLastSyncTextView'"), R.id.lastSync, "field 'mLastSyncTextView'", RobotoTextView.class);
        target.mMessageTextView = Utils.castView(Utils.findRequiredView(source, R.id.message, "field 'mMessageTextView'"), R.id.message, "field 'mMessageTextView'", RobotoTextView.class);
        target.mStatusTextView = Utils.castView(Utils.findRequiredView(source, R.id.status, "field 'mStatusTextView'"), R.id.status, "field 'mStatusTextView'", RobotoTextView.class);
        View view = Utils.findRequiredView(source, R.id.sync, "field 'mSyncTextView' and method 'sync'");
        target.mSyncTextView = Utils.castView(view, R.id.sync, "field 'mSyncTextView'", RobotoTextView.class);
        syncClickView = view;
        // The debouncing listener ignores rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // A fresh builder per click keeps earlier runs' messages out of the dialog.
                target.messageLog = new StringBuilder();
                target.loadingDialog = new ProgressDialog(target.getActivity());
                target.loadingDialog.setTitle(LMP.translate("Loading...."));
                target.loadingDialog.setMessage(LMP.translate("Please wait..."));
                target.loadingDialog.setCancelable(false);
                target.loadingDialog.setInverseBackgroundForced(false);

                // The dialog is shown before any check, so every branch reports into it.
                target.loadingDialog.show();
                if (!RobotoTextView.connectivity.isNetworkAvailable()) {
                    target.appendLogMessage(LMP.translate("Unable to Sync. Please check your Internet connectivity!"), -1);
                    target.dismissLoadingDialogDelayed();
                } else if (target.mSyncTextView.isEnabled()) {
                    // Disabling the button blocks a second start; setSyncButtonEnabled is the
                    // fragment's way to enable it again.
                    target.mSyncTextView.setEnabled(false);
                    // Check Build Version as we need to handle Permission
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(target.getActivity(),
                                ("android.permission.WRITE_EXTERNAL_STORAGE")) != PackageManager.PERMISSION_GRANTED) {
                            // The result arrives in onRequestPermissionsResult. There, a grant
                            // also starts the service, indicator and fetch, unlike the
                            // already-granted path below.
                            target.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                        } else {
                            LMP.autoSyncStarted = true;
                            target.presenter.uploadCourseDeletionLogs(0);
                        }
                    } else {
                        LMP.autoSyncStarted = true;
                        target.presenter.uploadCourseDeletionLogs(0);
                    }
                }
            }
        });
        target.swipeRefreshLayout = Utils.castView(Utils.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'"), R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        SyncFragment target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLastSyncTextView = null;
        target.mMessageTextView = null;
        target.mStatusTextView = null;
        target.mSyncTextView = null;
        target.swipeRefreshLayout = null;

        // Detaches the listener so the view no longer holds the fragment.
        syncClickView.setOnClickListener(null);
        syncClickView = null;
    }
}
