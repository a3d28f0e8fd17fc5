/*
 * Shows the user's announcements in a list and can start a data sync. onCreate links the presenter
 * and interactor by setting their fields on each other. onViewCreated then builds the list, starts
 * the token check and fetches announcements for the user id stored in the "user" preferences.
 * Pull-to-refresh is turned on only when the ENABLE_PULL_TO_REFRESH preference equals "1". When a
 * permission is granted, the fragment starts the sync service, shows a blocking dialog and, about
 * four seconds later, sets a receiver on the application object whose result 0 is handled on the
 * UI thread.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.announcement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.login.LogInPageActivity;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import unnamed.AnnouncementAdapter;
import unnamed.AnnouncementInteractor;
import unnamed.AnnouncementInteractorImpl;
import unnamed.AnnouncementPresenter;
import unnamed.AnnouncementPresenterImpl;
import unnamed.AnnouncementView;
import unnamed.BaseSyncFragment;
import unnamed.CourseItemAnimator;
import unnamed.RefreshListener;
import unnamed.ResourceInfo;
import unnamed.SyncResultRunnable;

/**
 * Acts both as the view for the presenter and as the listener for the adapter.
 */
public class AnnouncementFragment extends BaseSyncFragment implements AnnouncementView,AnnouncementAdapter.Listener {

    /**
     * Filled in by AnnouncementFragment_ViewBinding from the inflated layout.
     */
    @BindView(R.id.recycler_view_announcments)
    public RecyclerView recyclerViewAnnouncments;
    @BindView(R.id.swipe_refresh)
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created in onViewCreated and passed to the adapter before any fetch starts.
     */
    public List<ResourceInfo> announcements;
    public AnnouncementAdapter adapter;
    public AnnouncementPresenter presenter;
    public AnnouncementInteractor interactor;
    /**
     * PERMISSION_GRANTED is 0, so this is 0 on every API level.
     */
    public static final int defaultRequestCode = android.os.Build.VERSION.SDK_INT
            >= android.os.Build.VERSION_CODES.M ? PackageManager.PERMISSION_GRANTED : 0;
    /**
     * Cached in onCreateView and used by SyncReceiver to post work to the UI thread.
     */
    public Activity activity;
    public AnnouncementFragment.SyncReceiver syncReceiver = null;
    /**
     * Set to true only in onViewCreated, and only when the preference matches.
     */
    public boolean pullToRefreshEnabled = false;
    public Dialog syncDialog;

    public AnnouncementFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter and interactor hold each other, and fetchAnnouncements later reaches the
        // interactor through the presenter. The interactor gets the activity as it is at onCreate
        // time.
        presenter = new AnnouncementPresenterImpl();
        ((AnnouncementPresenterImpl) presenter).view = this;
        interactor = new AnnouncementInteractorImpl();
        ((AnnouncementInteractorImpl) interactor).activity = getActivity();
        ((AnnouncementInteractorImpl) interactor).presenter = presenter;
        ((AnnouncementPresenterImpl) presenter).interactor = interactor;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        activity = this.getActivity();
        return inflater.inflate(R.layout.fragment_announcment, container, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Empty results, as when the request is interrupted, are ignored.
        if (grantResults.length == 0) {
            return;
        }
        // Only the first result is checked, and requestCode is not compared. A grant starts the
        // service, shows the dialog and then registers the receiver.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startSyncService();
            showSyncDialog(this.getContext());
            registerSyncReceiver();
        }
        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The title comes from a label preference, and a JSONException is only logged.
            this.getActivity().setTitle(LMP.instance.getPreferenceLabel("ANNOUNCEMENTS"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses a dialog still showing when the view goes away, so its window is not left
        // attached.
        if (syncDialog != null && syncDialog.isShowing()) {
            syncDialog.dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Started each time the view is created.
        LMP.instance.startTokenCheckService(getActivity());

        announcements = new ArrayList<>();
        adapter = new AnnouncementAdapter(announcements);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
        this.recyclerViewAnnouncments.setLayoutManager(layoutManager);
        this.recyclerViewAnnouncments.setItemAnimator(new CourseItemAnimator());
        this.recyclerViewAnnouncments.setAdapter(adapter);
        this.adapter.listener = this;

        // The fetch starts before pull-to-refresh is set up, and results reach the view through
        // the presenter.
        this.fetchAnnouncements();
        try {
            swipeRefreshLayout.setEnabled(false);
            // Example: a value of "1" turns the swipe on, while null or "0" leaves it off. Any
            // exception here is only logged, which leaves the swipe in its last state.
            if ((LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH") != null) && LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH").equalsIgnoreCase(String.valueOf(1))) {
                pullToRefreshEnabled = true;
            }
            if (pullToRefreshEnabled) {
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this, view));
            } else {
                swipeRefreshLayout.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void showSyncDialog(Context context) {
        // Each call replaces the dialog reference. Since it cannot be cancelled, it stays until
        // dismissed in code.
        syncDialog = new Dialog(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_sync_indicator, null);
        syncDialog.setCancelable(false);
        syncDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background leaves only the indicator layout visible.
        syncDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        syncDialog.setContentView(dialogView);
        syncDialog.show();
    }

    public final void fetchAnnouncements() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPrefsEditor = sharedPreferences.edit();
        sharedPrefsEditor.apply();
        // -1 marks a missing user id.
        int userId = sharedPreferences.getInt("id", -1);

        if (userId == -1) {
            // Without a user id, the user sees a toast, the login page is opened and the host
            // activity is finished.
            Toast.makeText(getActivity(), LMP.translate("Something went wrong. Please login again"), Toast.LENGTH_LONG).show();
            Intent intent = new Intent( getActivity(), LogInPageActivity.class);
            getActivity().startActivity(intent);
            getActivity().finish();
        } else {
            AnnouncementInteractorImpl announcementInteractor =
                    (AnnouncementInteractorImpl) ((AnnouncementPresenterImpl) presenter).interactor;
            // The user id is the task's only argument.
            announcementInteractor.new FetchAnnouncementsTask().execute(new Integer[]{Integer.valueOf(userId)});
        }
    }

    public void startSyncService() {
        LMP.instance.startSyncService(this.getContext(), "FOREGROUND_SERVICE_ACTION_SYNC_AND_UPDATE");
    }

    public class SyncReceiver extends ResultReceiver {
        /**
         * Keeps the enclosing fragment for SyncResultRunnable.
         */
        public AnnouncementFragment fragment = AnnouncementFragment.this;


        public SyncReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // Only result code 0 is handled; any other code is ignored.
            if (resultCode == 0) {
                activity.runOnUiThread(new SyncResultRunnable(SyncReceiver.this));
            }
        }
    }

    public final void registerSyncReceiver() {
        // A Handler made with no arguments uses the calling thread's looper, so results are
        // delivered on that thread.
        AnnouncementFragment.SyncReceiver resultReceiver = new AnnouncementFragment.SyncReceiver(new Handler());
        this.syncReceiver = resultReceiver;
        // After 100 ms a background thread sleeps another 4 seconds, so the receiver is set about
        // 4.1 seconds after the grant. The sleep runs off the thread that posted it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(4000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        LMP app = LMP.instance;
                        // The receiver is set on the application object before fetchCourses is
                        // called.
                        app.syncResultReceiver = syncReceiver;
                        app.fetchCourses();
                    }
                }).start();
            }
        }, 100);
    }
}
