/*
 * Shows the signed-in user's stored query replies in a list and lets a permission grant start a
 * background sync. onViewCreated reads the user id from the session, builds the adapter and calls
 * loadResponses. loadResponses copies that user's UserQueryReply records into the presenter's
 * QueryData and refills the adapter with up to 20 of them, in reverse order. After a grant, the
 * sync service starts, a blocking dialog shows, and after a delay a SyncReceiver is handed to LMP
 * before courses are fetched; only result code 0 posts a ReceiverUiRunnable to the UI thread.
 * onResume reloads the list only while the static needsReload flag is true.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.ask_expert;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserQueryReply;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;

import unnamed.PullRefreshListener;
import unnamed.AskExpertPresenter;
import unnamed.QueryData;
import unnamed.ResponseAdapter;
import unnamed.ReceiverUiRunnable;
import unnamed.StringHelper2;
import unnamed.BaseSyncFragment;
import unnamed.UserSession;
import unnamed.RefreshCallback;
import unnamed.ResponseItem;

/**
 * Query listing screen.
 * <p>
 * Listing Screen for user queries.
 */
public class AskExpertFragment extends BaseSyncFragment implements RefreshCallback {

    /**
     * Static, so one value is shared by every instance of this fragment; onResume checks it.
     */
    public static Boolean needsReload = false;

    public Dialog syncDialog;

    public ArrayList<ResponseItem> responses;

    public ResponseAdapter responseAdapter;

    public ListView listView;

    public SwipeRefreshLayout swipeRefreshLayout;

    public RobotoTextView titleView;

    public Activity activity;

    public SyncReceiver syncReceiver = null;

    public boolean pullToRefreshEnabled = false;

    public AskExpertPresenter presenter;

    public int userId;

    public Context context;

    public UserSession userSession;

    public final void loadResponses() {

        // Set before the emptiness check, so the presenter holds the current user id even when no
        // replies are stored.
        presenter.queryData.userId = userId;

        List<UserQueryReply> userQueryReplyArrayList = UserQueryReply.find(UserQueryReply.class, "user_id = ?", String.valueOf(userId));

        // With no stored replies a toast is shown, and the adapter and list keep whatever they
        // already held.
        if (userQueryReplyArrayList.size() == 0){
            Toast.makeText(context, LMP.translate("Please Ask a Query or Sync the Data"), Toast.LENGTH_SHORT).show();

        }else{

            QueryData queryData = presenter.queryData;
            queryData.userId = userId;
            // A fresh list on each call keeps repeated loads from piling up duplicate items.
            queryData.responses = new ArrayList<>();
            for (UserQueryReply reply : UserQueryReply.find(UserQueryReply.class, "user_id = ?", String.valueOf(queryData.userId))) {
                ResponseItem item = new ResponseItem();
                item.queryId = reply.getQueryId();
                item.querySubject = reply.getQuerySubject();
                item.resolveStatus = reply.getResolveStatus();
                queryData.responses.add(item);
            }

            ArrayList<ResponseItem> responsesModelList;
            responsesModelList = queryData.responses;

            StringHelper2.newBuilder("responsesModelList: ").append(responsesModelList).toString();
            responses = responsesModelList;

            // Clearing first makes each reload replace the shown rows instead of appending to
            // them.
            responseAdapter.clear();

            // Newest first, at most 20 entries
            for (int i = responses.size() - 1; i >= responses.size() - 20 && i >= 0; i--) {
                // Example: with 25 responses, i runs from 24 down to 5, giving 20 rows; with 3,
                // the lower bound is -17, so the i >= 0 test stops after indexes 2, 1 and 0.
                responseAdapter.add(responses.get(i));

            }
            // The adapter is set only after it has been filled, so the list binds to the final
            // rows.
            listView.setAdapter(responseAdapter);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before onViewCreated, because loadResponses reads
        // presenter.queryData.
        this.presenter = new AskExpertPresenter(this, this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Kept so SyncReceiver can reach the UI thread later.
        activity = getActivity();

        return inflater.inflate(R.layout.fragment_askexpert, container, false);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // An empty result array means the request was cancelled, so no sync is started.
        if (grantResults.length == 0) {
            return;
        }
        // Only the first result is checked. The service starts, then the dialog shows, then the
        // receiver is scheduled.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startSync();
            showSyncIndicator(getContext());
            scheduleSyncWithReceiver();
        }
        switch (grantResults[0]) {
            case PackageManager.PERMISSION_GRANTED:
                break;
            case PackageManager.PERMISSION_DENIED:
                break;
        }
    }


    /**
     * The dialog is kept in a field so onDestroyView can dismiss it. Because it cannot be
     * cancelled, the user cannot back out of it.
     */
    public final void showSyncIndicator(Context context) {
        syncDialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sync_indicator, null);

        syncDialog.setCancelable(false);
        syncDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the inflated layout visible.
        syncDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        syncDialog.setContentView(view);
        syncDialog.show();
    }

    @Override
    public void startSync() {
        LMP.instance.startSyncService(context,
                "FOREGROUND_SERVICE_ACTION_SYNC_AND_UPDATE");
    }

    public final void scheduleSyncWithReceiver() {
        // A Handler created with no looper argument uses the calling thread's looper, so results
        // are delivered on that thread.
        syncReceiver = new SyncReceiver(new Handler());

        // The 100 ms post and the 4000 ms sleep on a worker thread put receiver registration and
        // fetchCourses about 4.1 seconds after the grant, off the main thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep((long) 4000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // The receiver is assigned before fetchCourses, so results from that fetch
                        // can reach it.
                        LMP.instance.syncResultReceiver = syncReceiver;
                        LMP.instance.fetchCourses();

                    }
                }).start();
            }
        }, 100);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // If the label lookup throws JSONException, the reload below is skipped for this
            // resume.
            getActivity().setTitle(LMP.instance.getPreferenceLabel("ASK_EXPERT"));

            if (needsReload)
                loadResponses();
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The check avoids dismissing a dialog that was never created or is already closed.
        if (syncDialog != null && syncDialog.isShowing()) {
            syncDialog.dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LMP.instance.startTokenCheckService(getActivity());

        // context must be set before loadResponses, which uses it for the toast.
        context = getActivity();

        userSession = new UserSession(context);
        titleView = view.findViewById(R.id.title);
        titleView.setText(LMP.translate("Your Queries"));
        userId = userSession.getUserId();
        listView = view.findViewById(R.id.listView);

        responses = new ArrayList<>();
        // The adapter is built over an empty list here, then loadResponses clears and refills it.
        responseAdapter = new ResponseAdapter(context, responses);
        loadResponses();

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        try {
            swipeRefreshLayout.setEnabled(false);
            // Pull-to-refresh is turned on only when the preference equals "1", ignoring case. A
            // missing value leaves it disabled.
            if (LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH") != null &&
                    LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH").equalsIgnoreCase(String.valueOf(1))) {
                this.pullToRefreshEnabled = true;
            }
            if (pullToRefreshEnabled) {
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setOnRefreshListener(new PullRefreshListener(this, view));
            } else {
                swipeRefreshLayout.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public class SyncReceiver extends ResultReceiver {

        public final AskExpertFragment fragment = AskExpertFragment.this;

        public SyncReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // Other result codes are ignored. requireNonNull throws if the fragment never captured
            // its activity.
            if (resultCode == 0) {
                Activity hostActivity = activity;
                Objects.requireNonNull(hostActivity);
                hostActivity.runOnUiThread(new ReceiverUiRunnable(this));
            }
        }
    }

}
