/*
 * Shows a month calendar of classroom and digital training events, with an optional
 * pull-to-refresh that runs a full sync. onCreate wires a CalendarPresenter to a
 * CalendarRepository, which onViewCreated uses to start both calendar tasks for the stored user
 * id. A refresh checks the network and, on API 23+, the storage permission. It then starts the
 * sync service, shows a non-cancelable indicator dialog and, about four seconds later, asks LMP to
 * fetch courses. The SyncReceiver set on LMP dismisses the dialog when the result code is 0.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.calendar;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import unnamed.BaseSyncFragment;
import unnamed.CalendarEvent;
import unnamed.CalendarPresenter;
import unnamed.CalendarRepository;
import unnamed.CalendarScreen;
import unnamed.DatabaseHelper;
import unnamed.DateChangeListener;
import unnamed.DismissSyncTask;
import unnamed.Drawables;
import unnamed.NamedIndex;

public class CalendarFragment extends BaseSyncFragment implements CalendarScreen {

  @BindView(R.id.calendarView) public MaterialCalendarView mMaterialCalendarView;

  @BindView(R.id.swipe_refresh) public SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Created anew on each scheduleSync call, then handed to LMP just before fetchCourses.
   */
  public SyncReceiver syncReceiver = null;

  public DatabaseHelper database = null;

  public SharedPreferences preferences = null;

  /**
   * -1 is the default when the "user" preferences hold no id, and onCreate warns with a toast in
   * that case.
   */
  public int userId = -1;

  /**
   * Kept so onDestroyView can dismiss a still-showing indicator along with the view.
   */
  public Dialog syncDialog;

  public boolean pullToRefreshEnabled = false;

  public List<NamedIndex> classroomEntries = new ArrayList<>();
  public List<NamedIndex> digitalEntries = new ArrayList<>();

  public CalendarPresenter presenter;

  public Activity activity;

  public CalendarRepository dataLoader;

  public List<CalendarEvent> calendarEvents;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    presenter = new CalendarPresenter(this);
    database = new DatabaseHelper(getActivity());
    // The presenter serves as two of the repository's collaborators. It also gets the repository
    // as client, which onViewCreated uses to start the calendar tasks.
    dataLoader = new CalendarRepository(getActivity(), presenter, presenter, database);
    presenter.client = dataLoader;

    preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
    userId = preferences.getInt("id", -1);

    // Warn when no user is logged in
    if(userId == -1){
      Toast.makeText(getActivity(), R.string.error_unknown_user, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Stored so SyncReceiver can post UI work through runOnUiThread when a sync result arrives.
    activity=getActivity();
    return inflater.inflate(R.layout.fragment_calendar,container,false);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (syncDialog != null && syncDialog.isShowing()) {
      syncDialog.dismiss();
    }
    database.close();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Checks only the first grant result and ignores requestCode. Any granted first permission
    // starts the same sync as a refresh.
    if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
    {
      startSyncService();
      showSyncIndicator(getContext());
      scheduleSync();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    try {
      getActivity().setTitle(LMP.instance.getPreferenceLabel("CALENDAR"));
    }
    catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public final void showSyncIndicator(Context context)
  {
    syncDialog = new Dialog(context);
    View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_sync_indicator, null);
    // Not cancelable, so the dialog stays until SyncReceiver gets result code 0 or onDestroyView
    // dismisses it.
    syncDialog.setCancelable(false);
    syncDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    syncDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    syncDialog.setContentView(dialogView);
    syncDialog.show();
  }

  /**
   * The Handler runs the outer Runnable on the creating thread after 100 ms. It starts a worker
   * thread that sleeps 4000 ms, so fetchCourses begins about 4.1 s after the call. The blocking
   * sleep stays off the main thread.
   */
  public final void scheduleSync(){
    syncReceiver = new SyncReceiver(new Handler());
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        final Runnable runnable = new Runnable() {
          @Override
          public void run() {
            try {
              Thread.sleep(4000L);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            // The receiver is set on the shared LMP instance before fetching, so the sync result
            // reaches this fragment's receiver.
            LMP.instance.syncResultReceiver=syncReceiver;
            LMP.instance.fetchCourses();
          }
        };
        Thread mThread = new Thread(runnable);
        mThread.start();
      }
    }, 100L);
  }


  public class SyncReceiver extends ResultReceiver {

    /**
     * An explicit reference to the enclosing fragment, available to code given this receiver, such
     * as the DismissSyncTask built in onReceiveResult.
     */
    public CalendarFragment fragment = CalendarFragment.this;

    public SyncReceiver(Handler handler) {
      super(handler);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
      super.onReceiveResult(resultCode, resultData);
      // Only result code 0 dismisses the indicator; any other code leaves the dialog up.
      if (resultCode == 0){
        activity.runOnUiThread(new DismissSyncTask(this));
      }
    }
  }

  public void startSyncService(){
    LMP.instance.startSyncService(getContext(), "FOREGROUND_SERVICE_ACTION_SYNC_AND_UPDATE");
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    LMP.instance.startTokenCheckService(getActivity());

    // Date changes go to the same repository that the two tasks below load from.
    mMaterialCalendarView.setOnDateChangedListener(new DateChangeListener(presenter.client));
    presenter.client.new ClassroomCalendarTask().execute(String.valueOf(userId));
    presenter.client.new DigitalCalendarTask().execute(String.valueOf(userId));
    try {
      // Disabled by default, and enabled only when ENABLE_PULL_TO_REFRESH equals "1" (any case).
      swipeRefreshLayout.setEnabled(false);
      if(LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH")!=null&&LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH").equalsIgnoreCase(String.valueOf(1))){
        pullToRefreshEnabled = true;
      }
      if(pullToRefreshEnabled){
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
          @Override
          public void onRefresh() {
            // The swipe spinner is cleared at once; the sync indicator dialog shows the progress
            // instead.
            swipeRefreshLayout.setRefreshing(false);
            boolean networkAvailableForSync = RobotoTextView.utils.isNetworkAvailable();
            if(!networkAvailableForSync)
            {
              RobotoTextView.utils.showOfflineMessage(view);
              return;
            }
            // From API 23 the storage permission is checked at run time. Without it, request code
            // 1 is asked and the sync starts from onRequestPermissionsResult if granted.
            if (android.os.Build.VERSION.SDK_INT >= 23) {
              if (Drawables.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                      != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                  requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
              } else {
                startSyncService();
                showSyncIndicator(getContext());
                scheduleSync();
              }
            } else {
              startSyncService();
              showSyncIndicator(getContext());
              scheduleSync();
            }
          }
        });
      }else{
        swipeRefreshLayout.setEnabled(false);
      }
    }catch (Exception e){
      e.printStackTrace();
    }
  }

}
