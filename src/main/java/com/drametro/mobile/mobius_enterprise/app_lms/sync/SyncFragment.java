/*
 * Runs the sync screen: it shows the sync status, the last-sync time and messages, and builds a
 * progress log while a sync runs. The click handler wired by the view binding opens the loading
 * dialog and starts the sync. If storage permission has to be asked for,
 * onRequestPermissionsResult continues the flow by uploading logs, starting the sync service,
 * showing an indicator and calling startSyncWithCallback. That last method sets a SyncReceiver on
 * LMP.instance before fetchCourses, and results with code 0 are posted to the UI thread. A
 * connectivity receiver is registered in onResume and removed in onPause, and losing the network
 * shows a red message and resets the presenter.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.sync;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment_sessions.AssessmentSessionsFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.course_sessions.CourseSessionsFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.User;
import com.drametro.mobile.mobius_enterprise.app_lms.training.TrainingsFragment;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import org.json.JSONException;

import unnamed.BaseSyncFragment;
import unnamed.StringHelper2;
import unnamed.AppLogger;
import unnamed.SyncController;
import unnamed.SyncRefreshListener;
import unnamed.SyncResultRunnable;
import unnamed.SyncView;

/**
 * Simple fragment to show sync screen with view components as attribute and logic
 */
public class SyncFragment extends BaseSyncFragment implements SyncView{

    /**
     * Log tag passed to StringHelper2.logError in dismissLoadingDialogDelayed.
     */
    public static final String TAG6 = SyncFragment.class.getName();
    @BindView(R.id.status)
    public RobotoTextView mStatusTextView;
    @BindView(R.id.lastSync)
    public RobotoTextView mLastSyncTextView;
    @BindView(R.id.message)
    public RobotoTextView mMessageTextView;
    @BindView(R.id.sync)
    public RobotoTextView mSyncTextView;
    /**
     * Replaced with a new Dialog on each showSyncIndicator call.
     */
    public Dialog syncDialog;
    /**
     * Created in onCreate. onViewCreated reads its syncClient.userId and view, so it relies on
     * onCreate having run first.
     */
    public SyncController presenter;

    @BindView(R.id.swipe_refresh)
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Captured in onCreateView. SyncReceiver uses it to post results to the UI thread.
     */
    public Activity activity;

    /**
     * The result receiver for the sync results.
     */
    public SyncReceiver syncReceiver = null;

    /**
     * To show loading dialog box on sync
     */
    public ProgressDialog loadingDialog;
    /**
     * Null until a sync click creates a fresh builder. appendLogMessage adds nothing while it is
     * null.
     */
    public StringBuilder messageLog = null;

    /**
     * Set to true only in onViewCreated when the preference matches. Nothing here sets it back to
     * false.
     */
    public boolean pullToRefreshEnabled = false;

    /**
     * Writes static hint fields shared with the three list fragments. A 0 gives the connectivity
     * hint, and any other value gives the "nothing assigned" messages; setLastSyncText always
     * passes 1.
     */
    public static void setEmptyListMessages(int syncState) {
        if (syncState == 0) {
            TrainingsFragment.syncHintMessage = LMP.translate("Please check your internet connectivity to sync data.");
            CourseSessionsFragment.syncFirstMessage = LMP.translate("Please check your internet connectivity to sync data.");
            AssessmentSessionsFragment.syncFirstMessage = LMP.translate("Please check your internet connectivity to sync data.");
        } else {
            TrainingsFragment.syncHintMessage = LMP.translate("No trainings assigned.");
            CourseSessionsFragment.syncFirstMessage = LMP.translate("No courses assigned.");
            AssessmentSessionsFragment.syncFirstMessage = LMP.translate("No assessments assigned.");
        }
    }

    /**
     * Method to show the sync indicator during the sync data.
     */
    public final void showSyncIndicator(Context context) {
        syncDialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sync_indicator, null);
        // Not cancelable, so back cannot close it. With no title and a transparent background,
        // only the inflated layout shows.
        syncDialog.setCancelable(false);
        syncDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        syncDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        syncDialog.setContentView(view);
        syncDialog.show();
    }

    /**
     * Dismisses loadingDialog 2000 ms later and clears the field so later calls skip it. Nothing
     * is dismissed if getActivity() is null or finishing, or if the fragment is being removed. new Handler() binds to the calling
     * thread's Looper. Errors while scheduling are logged, not thrown.
     */
    public void dismissLoadingDialogDelayed() {
        try {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    // The activity and removal checks run when the delayed task fires, not when it
                    // is scheduled.
                    if (getActivity() != null && (!getActivity().isFinishing())) {
                        if (!isRemoving()) {
                            // Dismissal is forced onto the main thread even if the Handler's
                            // Looper belongs to another thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                        loadingDialog = null;
                                    }
                                }
                            });
                        }
                    }
                }
            }, 2000);
        } catch (Exception e) {
            StringHelper2.logError(e, StringHelper2.newBuilder("Error on the dismissDialogBox : "), TAG6);
        }
    }

    public void setSyncButtonEnabled(boolean enabled) {
        // The view is null after the binding's unbind, so the call is then a no-op.
        if (mSyncTextView != null) {
            mSyncTextView.setEnabled(enabled);
        }
    }

    public void startSyncService() {
        // Hands the action string to LMP's service starter.
        LMP.instance.startSyncService(getContext(), "FOREGROUND_SERVICE_ACTION_SYNC_AND_UPDATE");
    }

    /**
     * Shows the given message, or the string resource when one is given, in the message view.
     */
    public void showMessage(String message, int resourceID, int type) {
        if (mMessageTextView != null) {
            String str = "";
            // A resourceID of -1 means use message. For example, the connectivity receiver passes
            // (text, -1, 1), so the text shows in red unless dashboardUiType is "1".
            if (resourceID != -1) {
                str = getResources().getString(resourceID);
            } else {
                str = message;
            }
            mMessageTextView.setText(str);
            // The "1" setting also picks the chromium layout in onCreateView. There, every message
            // is grey whatever the type.
            if (LMP.instance.getPreferenceValue("dashboardUiType") != null &&
                    LMP.instance.getPreferenceValue("dashboardUiType").equalsIgnoreCase("1")) {
                mMessageTextView.setTextColor(Color.parseColor("#666666"));
            } else {
                int color = Color.BLACK;
                if (type == 1) { //if failure message display in red
                    color = Color.RED;
                }
                mMessageTextView.setTextColor(color);
            }
        }
    }

    /**
     * A status of -1 shows msg. Any other value is read as a string resource id and is shown only
     * while the fragment is not detached. In that case msg is ignored.
     */
    public void setStatusText(String msg, int status) {
        if (mStatusTextView != null) {
            if (status == -1) {
                mStatusTextView.setText(msg);
            } else {
                if (!isDetached()) {
                    mStatusTextView.setText(getResources().getString(status));
                }
            }
        }
    }

    public void setLastSyncText(String syncVal) {
        // Nothing changes unless the fragment is added to a live activity. A null value shows the sync prompt.
        // Non-empty and empty values both switch the list hints to the "nothing assigned" state.
        if (getActivity() != null && getHost() != null && isAdded()) {
            // In the null case the list hints are left as they are.
            if (syncVal == null) { //if data not fetched
                String str = LMP.translate("Please Click on Sync button");
                mLastSyncTextView.setText(str);
            } else if (!syncVal.equals("")) { //if last sync has some value
                String str = LMP.translate("Last sync on");
                // For a value V the view reads "Last sync on V", a newline, then the translated
                // update prompt followed by a period.
                mLastSyncTextView.setText(str + " " + syncVal + "\n" + LMP.translate("Press sync button to update your contents") + ".");
                setEmptyListMessages(1);
            } else {
                mLastSyncTextView.setText("");
                setEmptyListMessages(1);
            }
        }
    }

    public void appendLogMessage(String msg, int resourceID) {
        try {
            // A resource id replaces msg entirely. The chosen text is then translated and added as
            // "* text" on its own line.
            if (resourceID != -1) {
                msg = getResources().getString(resourceID);
            }
            if (messageLog != null) {
                messageLog.append("* ").append(LMP.translate(msg)).append("\n");
                // The whole log so far becomes the dialog message, so every step stays visible.
                loadingDialog.setMessage(messageLog);
            }
        } catch (Exception e) {
            AppLogger.getInstance().logMessage("106,Null ContextNull context in SyncFragment while showing toast." + e);
            AppLogger.getInstance().logException(e);
        }
    }

    public final void startSyncWithCallback() {
        // The receiver's Handler is bound to the calling thread, so onReceiveResult runs on that
        // thread's Looper.
        syncReceiver = new SyncReceiver(new Handler());
        Handler handler = new Handler();
        // The worker thread starts after 100 ms and then sleeps 4000 ms, so fetchCourses starts
        // about 4.1 s after the call and runs off the main thread.
        handler.postDelayed(new Runnable() {
            public void run() {
                // Send the fetch courses request after a short wait
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(4000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // This must be set before fetchCourses so that results reach this
                        // fragment's receiver.
                        LMP.instance.syncResultReceiver = syncReceiver;
                        LMP.instance.fetchCourses();
                    }
                });
                thread.start();

            }
        }, 100);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets this fragment as its view.
        presenter = new SyncController(this, getActivity());
        // The token check service is started on each creation of the fragment.
        LMP.instance.startTokenCheckService(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = getActivity();

        View view;
        if(LMP.instance.getPreferenceValue("dashboardUiType") != null &&
                LMP.instance.getPreferenceValue("dashboardUiType").equalsIgnoreCase("1")){
            view = inflater.inflate(R.layout.activity_sync_chromium, container, false);
        } else{
            view = inflater.inflate(R.layout.activity_sync, container, false);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the global flag that the sync click sets before uploading logs.
        LMP.autoSyncStarted = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume. Unregistering a receiver that is not registered
        // throws IllegalArgumentException. The dialog is dismissed here, but the field is not
        // cleared.
        getContext().unregisterReceiver(connectivityReceiver);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is not checked. A grant runs the full sequence: upload logs, start the
        // service, show the indicator, then fetch after the delay.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            presenter.uploadCourseDeletionLogs(0);
            startSyncService();
            showSyncIndicator(getContext());
            startSyncWithCallback();
        }
        // An empty result array or a denial resets the presenter's sync state.
        if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
            presenter.resetSyncState();
        }
    }

    /**
     * Receiver for network disconnection.
     */
    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // When the network comes back, the message view is cleared. When it is lost, a red
            // error shows, the status is cleared and the presenter's sync state is reset.
            if (RobotoTextView.connectivity.isNetworkAvailable()) {
                mMessageTextView.setText("");
            } else {
                showMessage(LMP.translate("Internet connection could not be established. Please try later."), -1, 1);
                setStatusText("", -1);
                presenter.resetSyncState();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        LMP.instance.saveLastLoginTimestamp(getActivity());
        try {
            getActivity().setTitle(LMP.instance.getPreferenceLabel("SYNC"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Registered on every onResume and removed in onPause, so the two stay balanced.
        getContext().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        long currentUserId = presenter.syncClient.userId;
        SyncView syncView = presenter.view;
        // Looks up the current user's lastSync. A missing user gives null, which shows the sync
        // prompt.
        String syncVal = SugarRecord.findById(User.class, Long.valueOf(currentUserId)) != null
                ? SugarRecord.findById(User.class, Long.valueOf(currentUserId)).lastSync : null;
        ((SyncFragment) syncView).setLastSyncText(syncVal);

        mSyncTextView.setText(LMP.translate("Sync"));

        try {
            swipeRefreshLayout.setEnabled(false);
            // Pull-to-refresh is enabled only when the preference equals "1", ignoring case.
            // Otherwise the layout stays disabled.
            if (LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH") != null
                    && LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH").equalsIgnoreCase("" + 1))
                pullToRefreshEnabled = true;

            if (pullToRefreshEnabled) {
                swipeRefreshLayout.setEnabled(true);
                // The listener gets this fragment and the root view.
                swipeRefreshLayout.setOnRefreshListener(new SyncRefreshListener(this, view));
            } else {
                swipeRefreshLayout.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receiver for background fetching to report the results.
     */
    public class SyncReceiver extends ResultReceiver {
        /**
         * Exposes the outer fragment to SyncResultRunnable, which receives this receiver.
         */
        public SyncFragment fragment = SyncFragment.this;

        public SyncReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int errorCode, Bundle resultData) {
            super.onReceiveResult(errorCode, resultData);
            // Only code 0 is acted on. Any other code is ignored after the super call.
            if (errorCode == 0) {
                activity.runOnUiThread(new SyncResultRunnable(this));
            }
        }

    }

}
