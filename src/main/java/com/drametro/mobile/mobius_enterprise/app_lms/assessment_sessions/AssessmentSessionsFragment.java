/*
 * Lists the current user's assessment sessions and takes each one through download, attempt and
 * result display. onResume registers a result broadcast receiver, builds a fresh adapter over the
 * sessions list and refills it from local records. A tap goes to onItemClick, which checks the
 * stored end time and any dependency before opening an assessment activity. The download dialog
 * requests paper details through PaperSync; onDetailsLoaded, onError and onDownloadError then
 * update the row and may start DownloadFileService, whose outcome DownloadFilesReceiver applies to
 * the row in pendingPosition. Result broadcasts fill pendingResults, a queue that
 * processNextResult drains one entry at a time.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.assessment_sessions;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivityChromium;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.app_lms.services.DownloadFileService;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Paper;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.PaperParameter;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Preference;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingObject;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingObjectPaper;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.AlertDialog;
import unnamed.AssessmentSessionsModel;
import unnamed.AssessmentSessionsPresenter;
import unnamed.AssessmentSessionsView;
import unnamed.BaseSyncFragment;
import unnamed.CourseHelper;
import unnamed.CourseItemAnimator;
import unnamed.Document2;
import unnamed.PaperClickHandler;
import unnamed.PaperListAdapter;
import unnamed.PaperSync;
import unnamed.RefreshListener2;
import unnamed.SyncDismissTask;

/**
 * Serves as both the presenter's view and the adapter's click handler, so list taps and presenter
 * callbacks land on one instance and share the sessions list, the adapter and pendingPosition.
 */
public class AssessmentSessionsFragment extends BaseSyncFragment implements AssessmentSessionsView, PaperClickHandler {

    public static final String TAG4 = AssessmentSessionsFragment.class.getName();
    @BindView(R.id.assessment_sessions_list_recycler_view)
    public RecyclerView mAssesmentsRecyclerView;
    @BindView(R.id.swipe_refresh_layout_assessment_sessions)
    public SwipeRefreshLayout swipeRefreshLayout;
    public View rootView;
    /**
     * Read from the "user" preferences in onCreateView, with -1 when no id is stored; loadSessions
     * and onItemClick use presenter.model.userId instead, while onDetailsLoaded passes this value
     * to PaperSync.getLatestResultLabel.
     */
    public int userId;
    /**
     * Callbacks index into this list by position, so a position stays valid only while the list
     * keeps the order it had when the request started.
     */
    public List<Document2> sessions;
    public TextView resultTitleView, yourScoreView, passingScoreView, passingView, scoreView;
    public RobotoTextView successTextView, failedTextView, paperNameView;
    public ImageView clearButton;
    public ProgressDialog progressDialog;
    /**
     * Row index of the latest details request or download; DownloadFilesReceiver updates the row
     * at this index whenever the service reports, so a single download is tracked at a time.
     */
    public int pendingPosition;
    // true while DownloadFileService is running
    public static boolean downloadInProgress;
    /**
     * Created in onCreateView and put into each DownloadFileService intent, so every download
     * reports back to this receiver.
     */
    public DownloadFilesReceiver downloadReceiver = null;
    public SyncReceiver syncReceiver = null;
    /**
     * Non-cancelable indicator for a running sync; onDestroyView dismisses it if it is still
     * showing.
     */
    public Dialog syncDialog;

    public PaperListAdapter adapter;
    public AssessmentSessionsPresenter presenter;
    public Activity activity;
    // flag to enable/disable pull to refresh on this screen
    public boolean pullToRefreshEnabled = false;
    public String surveyMode = "1"; // "1": no result dialog is shown
    /**
     * Starts at -1; a value of 5 turns a "Failed" label into "Evaluation Pending" and suppresses
     * result dialogs.
     */
    public int sessionType = -1;
    public static String syncFirstMessage = "Sync first to update the content";
    /**
     * Null until the first result broadcast; each broadcast replaces it with LMP's awaited
     * results, and popPendingResult removes entries from the front.
     */
    public JSONArray pendingResults;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate so that presenter.model already exists when onResume calls
        // loadSessions, which reads presenter.model.userId.
        presenter = new AssessmentSessionsPresenter(this, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_assessment_sessions, container, false);
        downloadReceiver = new DownloadFilesReceiver(new Handler());
        SharedPreferences prefs = getActivity().getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        prefs.edit().apply();
        userId = prefs.getInt("id", -1);
        activity = getActivity();
        // The static flag is re-derived from the running services, because a download started
        // before the view was recreated may have finished or may still be running.
        if (isServiceRunning(DownloadFileService.class)) {
            downloadInProgress = true;
        } else {
            downloadInProgress = false;
        }
        // A single dialog per view is reused for every result; showResultDialog swaps its layout
        // between the pass and fail variants.
        resultDialog = new Dialog(getActivity());
        resultDialog.setCanceledOnTouchOutside(false);

        return rootView;
    }

    @Override
    public void onResume() {
        // Checked again on every resume, because the download may have ended while the fragment
        // was paused.
        if (isServiceRunning(DownloadFileService.class)) {
            downloadInProgress = true;
        } else {
            downloadInProgress = false;
        }
        super.onResume();
        try {
            // Registered here and unregistered in onPause, so result broadcasts are handled only
            // while the fragment is resumed; the JSONException caught below comes from
            // getPreferenceLabel.
            getActivity().registerReceiver(resultUpdateReceiver, new IntentFilter("ACTION_ASSESSMENT_ATTEMPT_RESULT_UPDATED"));
            getActivity().setTitle(LMP.instance.getPreferenceLabel("ASSESSMENTS"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new list and adapter on each resume drop per-row state such as download labels and
        // stored extras; loadSessions then refills the rows from local records.
        sessions = new ArrayList<>();
        adapter = new PaperListAdapter(sessions);
        adapter.clickHandler = this;
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mAssesmentsRecyclerView.setLayoutManager(mLayoutManager);
        mAssesmentsRecyclerView.setItemAnimator(new CourseItemAnimator());
        mAssesmentsRecyclerView.setAdapter(adapter);
        loadSessions();
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(resultUpdateReceiver);
        dismissProgressDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A dialog still showing after its view is gone would leak its window.
        if (syncDialog != null && syncDialog.isShowing()) {
            syncDialog.dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);
        try {
            // Disabled first, so pull-to-refresh stays off if the preference lookup below throws.
            swipeRefreshLayout.setEnabled(false);
            // Only the string "1", in any case, enables pull-to-refresh; null or any other value
            // leaves it off.
            if (LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH") != null && LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH").equalsIgnoreCase(String.valueOf(1))) {
                pullToRefreshEnabled = true;
            }
            if (pullToRefreshEnabled) {
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setOnRefreshListener(new RefreshListener2(this, view));
            } else {
                swipeRefreshLayout.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showToast(String message) {
        // Callbacks can arrive after the fragment is detached, when getActivity() returns null;
        // the toast is skipped in that case.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onItemClick(int position) {
        Document2 session = sessions.get(position);
        surveyMode = session.surveyMode;
        // 1: session still open, 3: no paper stored for the object, anything else: expired
        List<TrainingObjectPaper> papers = SugarRecord.find(TrainingObjectPaper.class, "training_object_id=?", String.valueOf(session.size));
        long loadTime;
        if (papers.size() == 0) {
            loadTime = 3L;
        } else {
            loadTime = papers.get(0).endTime;
            // endTime is compared in epoch seconds. With now at 1,700, an endTime of 2,000 becomes
            // the open marker 1, while 1,500 is kept as is and falls through to the expired
            // branch.
            if (loadTime > System.currentTimeMillis() / 1000L) {
                loadTime = 1L;
            }
        }

        if (loadTime == 1) {
            AssessmentSessionsModel model = presenter.model;
            // Checking presence of Dependency object
            Boolean isDependencyPresent = false;
            // A non-null dependency blocks the attempt; its name and type fill the toast, and a
            // JSONException there loses only the toast, not the block.
            JSONObject dependencyJSON = CourseHelper.getDependencyJson(session.size);
            if (null != dependencyJSON) {
                isDependencyPresent = true;
                try {
                    model.view.showToast("This assessment is dependent on " + dependencyJSON.getString("name") + " " + dependencyJSON.getString("type") + ". Please attempt it and sync again to attempt this assessment.");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // If not , then proceed for new attempt
            if (!isDependencyPresent) {
                // Any value other than -1 is passed on as the attempt record id; -1 opens nothing
                // and shows no message.
                long upr_id = PaperSync.resetOpenPaperRecord(model.userId, session.size);
                if (upr_id != -1) {
                    model.view.openAssessment(position, upr_id);
                }
            }

        } else if (loadTime == 3) {
            // The message is stored in session.level, and only this row is redrawn, through
            // notifyItemRangeChanged(position, 1).
            session.level = "Object not found. Try again after syncing.";
            adapter.notifyItemRangeChanged(position, 1);
            return;
        } else {
            showToast("This session got expired");
            adapter.notifyItemRangeChanged(position, 1);
        }
    }


    @Override
    public void onItemRefresh(int position) {
    }

    @Override
    public void openAssessment(int position, long upr_id) {
        Document2 session = sessions.get(position);

        SharedPreferences prefs = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        prefs.edit().apply();
        int userid = prefs.getInt("id", -1);
        LMP.instance.incrementPaperDataChanged();

        Intent i;
        // Only assessmentUiType "1" picks the Chromium activity; a null or any other value uses
        // AssessmentActivity.
        if (LMP.instance.getPreferenceValue("assessmentUiType") != null) {
            if (LMP.instance.getPreferenceValue("assessmentUiType").equalsIgnoreCase("1")) {
                i = new Intent(getActivity(), AssessmentActivityChromium.class);
            } else {
                i = new Intent(getActivity(), AssessmentActivity.class);
            }
        } else {
            i = new Intent(getActivity(), AssessmentActivity.class);
        }
        // paper.name is read directly from the result, so a Paper row has to exist for session.id.
        Paper paper = Paper.findById(Paper.class, session.id);
        i.putExtra("paper_id", session.id);
        i.putExtra("upr_id", upr_id);
        i.putExtra("user_id", userid);
        i.putExtra("paper_name", paper.name);
        i.putExtra("mandatory_mode", session.mandatoryMode);
        i.putExtra("survey_mode", session.surveyMode);
        startActivity(i);

    }

    public void loadSessions() {
        // Selects training objects with training_id -1 and type 3 that are linked to the user
        // through user_training_object, newest update first; each one becomes a row through
        // PaperSync.getTrainingObjectStatus.
        List<TrainingObject> trainingObjects = TrainingObject.findWithQuery(TrainingObject.class, "SELECT tobj.id, tobj.type, tobj.training_id, tobj.dependency_id, tobj.created, tobj.updated FROM training_object tobj JOIN user_training_object utobj ON utobj.training_object_id = tobj.id WHERE tobj.training_id = -1 AND tobj.type = 3 AND utobj.user_id=? ORDER BY tobj.updated DESC", String.valueOf(presenter.model.userId));

        // no assessment sessions stored yet, so ask the user to sync first
        if (trainingObjects.isEmpty()) {
            // Returning before the clear below leaves any rows already in the list as they were.
            Toast.makeText(getContext(), syncFirstMessage, Toast.LENGTH_SHORT).show();
            return;
        }

        if (null != sessions && sessions.size() > 0) {
            sessions.clear();
        }

        for (TrainingObject trainingObject: trainingObjects){
            sessions.add(PaperSync.getTrainingObjectStatus(trainingObject.getId(), presenter.model.userId));
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Nulling the field turns a second call into a no-op; pause, errors, loaded details and
     * expired sessions all call this.
     */
    public final void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * On "Yes" with a network, an expired session is rejected, a paper that is not downloaded gets
     * a details request, and a downloaded one restarts its media download from the stored extras;
     * "No" does nothing.
     */
    @Override
    public void showDownloadConfirmation(final int position) {
        final Document2 session = sessions.get(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.assessemnt_popup_instruction);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                if (RobotoTextView.utils.isNetworkAvailable() == true) {
                    session.level = LMP.translate("Downloading...");
                    adapter.notifyItemChanged(position);
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("Loading....");
                    progressDialog.setCancelable(false);
                    progressDialog.setInverseBackgroundForced(false);
                    progressDialog.show();
                    // the session stays valid only while the paper's duration still fits before its end time
                    boolean isSessionActive = true;
                    List<TrainingObjectPaper> papers = SugarRecord.find(TrainingObjectPaper.class, "training_object_id=?", String.valueOf(session.size));
                    if (papers.size() != 0) {
                        long endTime = papers.get(0).endTime;
                        List<PaperParameter> parameters = SugarRecord.find(PaperParameter.class, "regular_paper_id=?", String.valueOf(papers.get(0).regularPaperId));
                        // The duration is in minutes. With endTime 10,000 s and 30 minutes the
                        // cutoff is 8,200 s, so at 8,300 s the session counts as expired because a
                        // full attempt no longer fits; missing parameters also count as expired.
                        if (parameters.isEmpty() || endTime - parameters.get(0).duration * 60 < System.currentTimeMillis() / 1000L) {
                            isSessionActive = false;
                        }
                    } else {
                        isSessionActive = false;
                    }
                    if (!isSessionActive) {
                        showToast("This session got expired");
                        session.level = "";
                        adapter.notifyItemChanged(position);
                        dismissProgressDialog();
                        return;
                    } else if (session.isDownloaded == false) {
                        AssessmentSessionsModel model = presenter.model;
                        // Requires an instance_url row in Preference; the value of the first match
                        // is sent with the stored token.
                        String instanceUrl = SugarRecord.find(Preference.class, "variable=?", "instance_url").get(0).value;
                        SharedPreferences prefs = model.context.getSharedPreferences("user", Context.MODE_PRIVATE);
                        prefs.edit().apply();
                        // The progress dialog stays open after this call; onDetailsLoaded, onError
                        // and onDownloadError each dismiss it.
                        PaperSync.sendPaperRequest(AssessmentSessionsFragment.this, model.userId, instanceUrl, prefs.getString("token", null), session.size, position);
                        pendingPosition = position;
                    } else {
                        //In case if user presses retry assessment
                        try {
                            pendingPosition = position;
                            // session.extras was filled by onDetailsLoaded, so this retry path
                            // works only after details have loaded once.
                            startDownloadService(session.extras);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dismissProgressDialog();
                    }
                } else {
                    // No progress dialog was opened and the row label is untouched in this branch.
                    presenter.view.showToast(LMP.translate("Please Check Your Internet Connectivity"));
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    @Override
    public void onDetailsLoaded(int position, JSONObject resp) {
        // The row is marked downloaded and locked before parsing, so these flags stay set even if
        // a field below is missing.
        Document2 session = sessions.get(position);
        session.level = "";
        session.isLocked = true;
        session.isDownloaded = true;
        session.multimediaDownloaded = false;
        adapter.notifyItemRangeChanged(position, 1);
        try {
            // A missing key ends the try at that point, leaving later fields such as status and
            // rating unset.
            session.pageCount = resp.getInt("attempt");
            String current_attempt_status = PaperSync.getLatestResultLabel(session.size, userId);
            // With sessionType 5 a "Failed" label becomes "Evaluation Pending"; every other label
            // is shown as returned.
            if (sessionType == 5 && current_attempt_status.equals("Failed")) {
                session.code = LMP.translate("Evaluation Pending");
            } else {
                session.code = current_attempt_status;
            }
            session.position = resp.getInt("max_score");
            session.status = "Not Started";
            SharedPreferences prefs = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
            prefs.edit().apply();
            int userId = prefs.getInt("id", -1);
            session.setRating(resp.getDouble("passing_score"));
            if (!resp.getString("previous_score").equals("N/A")) {
                resp.getInt("previous_score");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With multimediaData the row keeps multimediaDownloaded false until DownloadFilesReceiver
        // reports for pendingPosition; without it the row is complete at once.
        if (resp.has("multimediaData")) {
            try {
                session.extras = resp.getJSONObject("multimediaData");
                adapter.notifyItemRangeChanged(position, 1);
                startDownloadService(resp.getJSONObject("multimediaData"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            session.isDownloaded = true;
            session.multimediaDownloaded = true;
            adapter.notifyItemRangeChanged(position, 1);
        }
        dismissProgressDialog();
    }

    /**
     * The media list goes to the service as a JSON string, and the static flag is set before the
     * start; DownloadFilesReceiver clears it on any result code.
     */
    public final void startDownloadService(JSONObject multimediadata) throws JSONException {
        Intent intent = new Intent(getActivity(), DownloadFileService.class);
        JSONArray filesNeedToDownload = PaperSync.getMediaJsonArray(multimediadata);
        String filesArray = filesNeedToDownload.toString();
        intent.putExtra("filesArray", filesArray);
        intent.putExtra("result_receiver", downloadReceiver);
        downloadInProgress = true;
        getActivity().startService(intent);
    }

    @Override
    public void onError(int position, String message) {
        // The server's no-questions message, matched exactly but in any case, is replaced by a
        // max-attempts toast; any other message is shown as given.
        if (!message.equalsIgnoreCase("Server Issue. No questions in assessment.")) {
            sessions.get(position).level = "";
            showToast(message);
        } else {
            sessions.get(position).level = "";
            showToast("Maximum attempts crossed!");
        }
        adapter.notifyItemRangeChanged(position, 1);
        dismissProgressDialog();
    }

    @Override
    public void onDownloadError(int position, String message) {
        // A null message becomes a fixed server-issue toast, and one containing the
        // ConnectException class name becomes a translated connectivity hint.
        if (message != null) {
            if (message.contains("java.net.ConnectException")) {
                showToast(LMP.translate("Connection Problem. Please check your internet connection and try again!"));
            } else {
                showToast(message);
            }
        } else {
            showToast("Server issue: Null received from server");
        }
        sessions.get(position).level = "";
        adapter.notifyItemRangeChanged(position, 1);
        dismissProgressDialog();
    }

    /**
     * The Handler comes from onCreateView, so results are delivered on the main thread, where
     * touching the adapter is allowed.
     */
    public class DownloadFilesReceiver extends ResultReceiver {
        public DownloadFilesReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            downloadInProgress = false;
            // pendingPosition is read at delivery time, so the update goes to whichever row
            // started the latest download.
            Document2 session = sessions.get(pendingPosition);
            // Code 1 means a complete media download; any other code still marks the paper
            // downloaded but leaves multimediaDownloaded false and asks for a new download.
            if (resultCode == 1) {
                String result = String.valueOf(resultCode);
                session.multimediaDownloaded = true;
                session.level = "";
                session.isDownloaded = true;
                adapter.notifyItemChanged(pendingPosition);
            } else {
                String result = String.valueOf(resultCode);
                session.multimediaDownloaded = false;
                session.level = "";
                session.isDownloaded = true;
                adapter.notifyItemChanged(pendingPosition);
                showToast("Assessment Download Incomplete! Please ensure Internet Connectivity and Download again.");
            }
        }
    }

    public final void showSyncIndicator(Context context) {
        syncDialog = new Dialog(context);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_sync_indicator, null);
        syncDialog.setCancelable(false);
        // No title and a transparent window leave only the dialog_sync_indicator layout visible,
        // and setCancelable(false) keeps it up until dismissed in code.
        syncDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Drawable d = new ColorDrawable(Color.TRANSPARENT);
        syncDialog.getWindow().setBackgroundDrawable(d);
        syncDialog.setContentView(root);
        syncDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only a grant of the first requested permission starts the sync, which starts the
        // service, shows the indicator and registers the receiver, in that order.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startSyncService();
            showSyncIndicator(getContext());
            registerSyncReceiver();
        }
        int grantResult = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
    }

    public class SyncReceiver extends ResultReceiver {
        public final AssessmentSessionsFragment fragment = AssessmentSessionsFragment.this;

        public SyncReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // Only result code 0 schedules the dismissal task, on the activity saved in
            // onCreateView; other codes are ignored.
            if (resultCode != 0) return;
            activity.runOnUiThread(new SyncDismissTask(this));
        }
    }

    public final void registerSyncReceiver() {
        syncReceiver = new SyncReceiver(new Handler());
        // The post runs after 100 ms, then a background thread sleeps 4,000 ms before handing the
        // receiver to LMP, so fetchCourses runs off the main thread about 4.1 s after the grant.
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
                        LMP.instance.syncResultReceiver = syncReceiver;
                        LMP.instance.fetchCourses();
                    }
                }).start();
            }
        }, 100);
    }

    public void startSyncService() {
        LMP.instance.startSyncService(getContext(), "FOREGROUND_SERVICE_ACTION_SYNC_AND_UPDATE");
    }

    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        // Service class names are compared by name; on recent Android versions getRunningServices
        // lists only the caller's own services, which still covers DownloadFileService in this
        // package.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public Dialog resultDialog = null;
    public BroadcastReceiver resultUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (null == action)
                return;

            // Only this action with the msg extra "VALUE_RESULT_UPDATED" replaces the queue, using
            // the awaited results for training -1, and starts draining it.
            if (action.equalsIgnoreCase("ACTION_ASSESSMENT_ATTEMPT_RESULT_UPDATED")) {
                String value = intent.getStringExtra("msg");

                if (value.equalsIgnoreCase("VALUE_RESULT_UPDATED")) {
                    try {
                        pendingResults = LMP.instance.getAwaitedResultsForTraining(-1L);
                        String string = pendingResults.toString();
                        processNextResult();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        }
    };

    public JSONObject popPendingResult() throws JSONException {
        JSONArray newQueue = new JSONArray();
        JSONObject resultQueueElement = new JSONObject();
        JSONObject uprIdJson = new JSONObject();
        // Returns null on an empty queue; otherwise the first entry is removed and returned, so
        // results come out in arrival order.
        if (pendingResults.length() == 0) return null;
        String q = pendingResults.toString();
        resultQueueElement = pendingResults.getJSONObject(0);
        pendingResults.remove(0);
        q = pendingResults.toString();
        return resultQueueElement;
    }

    public void showResultDialog(long upr_id) {
        JSONObject resultData = PaperSync.getPaperResultJson(upr_id);
        try {
            // A missing key ends in the catch below with no dialog, and the queue does not
            // advance.
            String result = resultData.getString("result");
            String score = resultData.getString("score");
            String passingScore = resultData.getString("passingScore");
            String paperName = resultData.getString("paperName");

            // Checked after parsing but before the dialog is touched, so a result that arrives
            // while the screen is closing or detached is dropped.
            if (getActivity() == null || getActivity().isFinishing() || null == resultDialog || isDetached()) {
                return;
            }

            // A "failed" or "Passed" result, in any case, picks the layout; any other value shows
            // nothing and moves straight to the next queued entry.
            if (result.equalsIgnoreCase("failed")) {
                resultDialog.setContentView(R.layout.assessment_result_failed_dialog);
                resultTitleView = (TextView) resultDialog.findViewById(R.id.assessmentResultFailed);
                yourScoreView = (TextView) resultDialog.findViewById(R.id.yourScoreTextFailed);
                scoreView = (TextView) resultDialog.findViewById(R.id.scoreFailed);
                passingScoreView = (TextView) resultDialog.findViewById(R.id.passingScoreTextFailed);
                passingView = (TextView) resultDialog.findViewById(R.id.passingFailed);
                clearButton = (ImageView) resultDialog.findViewById(R.id.clearFailed);
                failedTextView = (RobotoTextView) resultDialog.findViewById(R.id.failedText);
                paperNameView = (RobotoTextView) resultDialog.findViewById(R.id.paperNameFailed);
                passingScoreView.setText(LMP.translate("Passing Score"));
                yourScoreView.setText(LMP.translate("Your Score"));
                resultTitleView.setText(LMP.translate("Awww... Snap !"));
                failedTextView.setText(LMP.translate("Sorry, you have failed this attempt. Keep pushing !"));
            } else if (result.equalsIgnoreCase("Passed")) {
                resultDialog.setContentView(R.layout.assessment_result_dialog);
                resultTitleView = (TextView) resultDialog.findViewById(R.id.assessmentResult);
                successTextView = (RobotoTextView) resultDialog.findViewById(R.id.successText);
                yourScoreView = (TextView) resultDialog.findViewById(R.id.yourScoreText);
                scoreView = (TextView) resultDialog.findViewById(R.id.score);
                passingScoreView = (TextView) resultDialog.findViewById(R.id.passingScoreText);
                passingView = (TextView) resultDialog.findViewById(R.id.passing);
                clearButton = (ImageView) resultDialog.findViewById(R.id.clear);
                paperNameView = (RobotoTextView) resultDialog.findViewById(R.id.paperNamePassed);
                resultTitleView.setText(LMP.translate("Assessment Passed !"));
                yourScoreView.setText(LMP.translate("Your Score"));
                passingScoreView.setText(LMP.translate("Passing Score"));
                successTextView.setText(LMP.translate("Congratulations! You have passed this attempt. Keep up the good work."));
            } else {
                processNextResult();
                return;
            }

            scoreView.setText(score);
            passingView.setText(passingScore);
            paperNameView.setText(paperName);
            // Closing through this button dismisses the dialog and pulls the next queued result,
            // so results appear one dialog at a time.
            clearButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resultDialog.dismiss();
                            processNextResult();
                        }
                    }

            );
            // transparent window so that the layout's own drawable background shows
            resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            resultDialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void processNextResult() {

        // Null before any result broadcast has arrived.
        if (null == pendingResults) return;

        if (pendingResults.length() == 0) return;

        try {
            JSONObject nextResult = popPendingResult();
            if (nextResult == null) {
                return;
            }
            // An empty entry ends the call without reloading the list.
            if (nextResult.length() == 0) return;
            long upr_id = nextResult.getLong("uprId");
            String s = pendingResults.toString();
            LMP.instance.removeAwaitedAssessmentAttempt(upr_id);
            // surveyMode comes from the row tapped last in onItemClick, not from the result's own
            // session; when the dialog is suppressed, this call handles a single entry and the
            // rest wait for a later call.
            if ((surveyMode != null && surveyMode.equals("1")) || sessionType == 5) {

            } else {
                showResultDialog(upr_id);
            }
            // The list is reloaded after every handled entry, so the row shows its updated status
            // whether or not a dialog appeared.
            loadSessions();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
