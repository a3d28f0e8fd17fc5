/*
 * Lists the training objects of one training (courses, assessment papers and classrooms) in a
 * RecyclerView and acts on taps: it downloads and launches courses, downloads and opens assessment
 * papers, and shows queued assessment results one dialog at a time. onCreateView reads the
 * training id and preferences, while onResume rebuilds the list and adapter from the database,
 * registers progressReceiver and starts on the awaited results; onPause unregisters that receiver.
 * Download services report back through ResultReceivers and broadcasts, which update the row at a
 * stored position and notify the adapter. The static download flags and the fields currentPosition
 * and trainingObjectId carry state from a request to its later callback.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.training.training_objects2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivityChromium;
import com.drametro.mobile.mobius_enterprise.app_lms.commonactivities.ImageActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.app_lms.scorm.ScormActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.services.DownloadContent;
import com.drametro.mobile.mobius_enterprise.app_lms.services.DownloadFileService;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Classroom;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Course;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Dependency;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingObject;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingObjectClassroom;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingObjectPaper;
import com.drametro.mobile.mobius_enterprise.app_lms.web.WebTest;
import com.drametro.mobile.mobius_enterprise.app_lms.web.WebTestActivity;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TrainingObjectsPresenter;
import unnamed.CourseHelper;
import unnamed.StringHelper2;
import unnamed.BaseSyncFragment;
import unnamed.DeleteCourseListener;
import unnamed.DocumentFiles;
import unnamed.TrainingObjectsRefreshListener;
import unnamed.PaperSync;
import unnamed.ClassroomItem;
import unnamed.SyncStartTask;
import unnamed.CourseItem;
import unnamed.DownloadCancelListener;
import unnamed.DateHelper;
import unnamed.NoClickListener;
import unnamed.TrainingRefreshTask;
import unnamed.ResultUpdateTask;
import unnamed.PaperClickHandler;
import unnamed.EmptyClickListener;
import unnamed.DownloadCallback;
import unnamed.DownloadConfirmListener2;
import unnamed.TrainingObjectListener;
import unnamed.CourseItemAnimator;
import unnamed.Document2;
import unnamed.TrainingListAdapter;
import unnamed.TrainingObjectsInteractor;

/**
 * The fragment fills all three roles the presenter is built with in onCreateView, so adapter
 * callbacks, paper replies and download launches come back here. The callbacks that act on a
 * position index items directly and cast the entry to the type that row should hold, so the
 * position must still point at the same row when the callback runs.
 */
public class TrainingObjectsFragment extends BaseSyncFragment implements TrainingObjectListener, PaperClickHandler, DownloadCallback {
    public static final String TAG7 = TrainingObjectsFragment.class.getName();

    /**
     * Static, so every instance shares these. onCreateView and onResume rebuild them from the services that are
     * running.
     */
    public static boolean courseDownloading;
    /**
     * startFileDownload sets fileDownloading just before it starts DownloadFileService, and
     * DownloadFilesReceiver clears it when a result arrives. A true courseDownloading is also
     * pushed into CourseHelper.downloadInProgress while course rows are built, and confirmDownload
     * reads it before allowing another course download.
     */
    public static boolean fileDownloading;

    /**
     * showSyncIndicator creates a new dialog on each call, and onDestroyView dismisses whichever
     * one the field holds last if it is still showing.
     */
    public Dialog syncDialog;

    public Activity activity;
    /**
     * Read from the "user" SharedPreferences key "id", or -1 when none is stored. Course status
     * checks, record creation and assessment extras use this field, while getCurrentUserId and row
     * building use the interactor's userId.
     */
    public int userId;
    public TrainingListAdapter adapter;
    /**
     * Entries are CourseItem, Document2 or ClassroomItem objects in query order, and a classroom
     * with no link row adds a null entry. The fragment changes this list in place and then
     * notifies the adapter that onResume built on it.
     */
    public List<Object> items;
    public RecyclerView recyclerView;
    /**
     * Taken from the "training_id" argument with -1 as default, and onCreateView finishes the
     * activity for -1. It selects the objects to load, forms the context key and fetches the
     * awaited results.
     */
    public long trainingId;
    public RobotoTextView trainingNameText;
    public View rootView;
    public ProgressDialog progressDialog;
    public String trainingName;
    public Context containerContext;
    /**
     * Position of the paper row whose request or file download is running. DownloadFilesReceiver
     * applies a download result to whichever row this holds at the moment the result arrives.
     */
    public int currentPosition;
    /**
     * Copied from the tapped paper in onItemClick and showDownloadConfirmation. While it equals
     * "1", processNextResult removes results from the queue without showing a dialog; a null value
     * lets the dialog through.
     */
    public String surveyMode = "1";
    /**
     * Set in onDetailsLoaded from PaperSync.findSpecialQuestionType. A value of 5 hides result
     * dialogs and turns a "Failed" label into "Evaluation Pending"; -1 is the value before any
     * paper details load.
     */
    public int evaluationStatus = -1;
    /**
     * Built from "training" and the training id. Download broadcasts carry a "context" extra, and
     * progressReceiver handles them only when that extra equals this key, ignoring case.
     */
    public String contextKey;
    public Dialog resultDialog = null;
    /**
     * Queue of awaited assessment results for this training, filled from LMP in onResume and on a
     * result broadcast. popNextResult takes entries from index 0, so results appear in the order
     * LMP returned them.
     */
    public JSONArray resultsArray;
    /**
     * Held as a string because it is passed as an Intent extra and as a validation argument.
     */
    public String trainingObjectId = "";
    public TextView resultTitle;
    public TextView scoreLabel;
    public TextView scoreText;
    public TextView passingScoreText;
    public TextView passingText;
    public ImageView clearButton;
    public RobotoTextView failedText;
    public RobotoTextView successText;
    public RobotoTextView paperNameText;
    public SyncReceiver syncReceiver = null;
    public DownloadFilesReceiver downloadReceiver = null;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Becomes true only when the ENABLE_PULL_TO_REFRESH preference equals "1", ignoring case;
     * otherwise the swipe layout stays disabled.
     */
    public boolean pullToRefreshEnabled = false;
    public TrainingObjectsFragmentReceiver fragmentReceiver = null;
    public TrainingObjectsPresenter presenter;
    /**
     * Read from the arguments only when the TRAINING_DATA_OPTIMISATION preference is "1".
     * Otherwise it keeps the long default of 0, while -1 marks a missing argument.
     */
    public long trainingLastModifiedTime;

    public TrainingObjectsFragment() {
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action == null) {
                    return;
                }
                if (action.equalsIgnoreCase("ACTION_ASSESSMENT_ATTEMPT_RESULT_UPDATED")
                        && intent.getStringExtra("msg").equalsIgnoreCase("VALUE_RESULT_UPDATED")) {
                    try {
                        TrainingObjectsFragment.this.resultsArray = LMP.instance.getAwaitedResultsForTraining(TrainingObjectsFragment.this.trainingId);
                        TrainingObjectsFragment.this.resultsArray.toString();
                        TrainingObjectsFragment.this.processNextResult();
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                }
            }
        };
        // These assignments restate the field initializers, so a new instance has no receivers, no
        // result dialog, an empty trainingObjectId, survey mode "1" and evaluation status -1 until
        // onCreateView and later callbacks fill them in.
        this.downloadReceiver = null;
        this.surveyMode = "1";
        this.evaluationStatus = -1;
        this.resultDialog = null;
        this.trainingObjectId = "";
        this.syncReceiver = null;
        this.pullToRefreshEnabled = false;
        this.fragmentReceiver = null;
    }

    /**
     * Wires the presenter with this fragment in all three of its roles, reads the user and the
     * arguments, prepares the download receiver and the result dialog, and sets up pull to
     * refresh. No list or adapter is built here, so the returned RecyclerView has no adapter until
     * onResume gives it one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_training_objects, container, false);
        activity = getActivity();
        this.containerContext = container.getContext();
        presenter = new TrainingObjectsPresenter(this, this, this);
        SharedPreferences sp = getActivity().getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.apply();
        userId = sp.getInt("id", -1);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewTrainingObjects);
        trainingNameText = (RobotoTextView) rootView.findViewById(R.id.training_name);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        // The main looper handler makes DownloadFileService results run on the UI thread, where
        // the receiver may touch items and the adapter.
        downloadReceiver = new DownloadFilesReceiver(new Handler(Looper.getMainLooper()));
        Bundle args = getArguments();
        if (args != null) {
            // A missing "training_id" gives -1, but when there is no arguments Bundle at all
            // trainingId stays 0 and passes the check below. The title view is hidden, and
            // onResume uses trainingName as the activity title.
            trainingId = args.getLong("training_id", -1);
            trainingNameText.setVisibility(View.GONE);
            trainingName = args.getString("training_name", "");

            // Null is checked before the comparison because the preference may be unset; the value
            // is then compared to "1" ignoring case.
            if(LMP.instance.getPreferenceValue("TRAINING_DATA_OPTIMISATION") != null && LMP.instance.getPreferenceValue("TRAINING_DATA_OPTIMISATION").equalsIgnoreCase("1"))
            {
                trainingLastModifiedTime = args.getLong("trainingLastModifiedTime", -1);
            }
        }
        // With an id of -1 the fragment shows a toast, finishes the host activity and returns no
        // view, so nothing below runs.
        if (trainingId == -1) {
            showMessage("Invalid training id");
            getActivity().finish();
            return null;
        }
        contextKey = StringHelper2.newBuilder("training").append(trainingId).toString();
        // courseDownloading starts false here and onResume resets it from whether DownloadContent
        // is running, while fileDownloading is taken from a running DownloadFileService at once.
        courseDownloading = false;
        if (isServiceRunning(DownloadFileService.class)) {
            fileDownloading = true;
        } else {
            fileDownloading = false;
        }
        // One dialog instance is reused for every result. Touching outside does not close it, and
        // its clear button both dismisses it and moves on to the next queued result.
        resultDialog = new Dialog(getActivity());
        resultDialog.setCanceledOnTouchOutside(false);
        // Token checking and automatic sync start as soon as the view is created, before any list
        // is shown.
        LMP.instance.startTokenCheckService(getActivity());
        LMP.instance.startAutoSyncService(getActivity());
        // Pull to refresh is disabled first, so an exception while reading the preference leaves
        // it off. When enabled, TrainingObjectsRefreshListener receives the refresh gesture.
        try {
            swipeRefresh.setEnabled(false);
            if (LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH") != null) {
                if (LMP.instance.getPreferenceValue("ENABLE_PULL_TO_REFRESH").equalsIgnoreCase(String.valueOf(1))) {
                    pullToRefreshEnabled = true;
                }
            }
            if (pullToRefreshEnabled) {
                swipeRefresh.setEnabled(true);
                swipeRefresh.setOnRefreshListener(new TrainingObjectsRefreshListener(this));
            } else {
                swipeRefresh.setEnabled(false);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return this.rootView;
    }

    /**
     * requestWindowFeature must run before setContentView, so this order matters. Feature 1 is
     * Window.FEATURE_NO_TITLE and a ColorDrawable of 0 is fully transparent, so only the inflated
     * indicator layout is visible, and the user cannot cancel the dialog.
     */
    public final void showSyncIndicator(Context ctx) {
        this.syncDialog = new Dialog(ctx);
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_sync_indicator, null);
        this.syncDialog.setCancelable(false);
        this.syncDialog.requestWindowFeature(1);
        this.syncDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.syncDialog.setContentView(view);
        this.syncDialog.show();
    }

    /**
     * Sends the media list taken from the paper's multimedia data to DownloadFileService, with
     * downloadReceiver so the result returns to DownloadFilesReceiver. fileDownloading is set
     * before the service starts. The receiver updates the row at currentPosition, so callers set
     * that position alongside the request, as showDownloadConfirmation does.
     */
    public final void startFileDownload(JSONObject json) throws JSONException {
        Intent intent = new Intent(getActivity(), DownloadFileService.class);
        JSONArray mediaArray = PaperSync.getMediaJsonArray(json);
        String.valueOf(json);
        intent.putExtra("filesArray", mediaArray.toString());
        intent.putExtra("result_receiver", downloadReceiver);
        fileDownloading = true;
        getActivity().startService(intent);
    }

    /**
     * Starts the foreground sync with the sync-and-update action; onRequestPermissionsResult calls
     * it once the first requested permission is granted.
     */
    public void startSyncService() {
        LMP.instance.startSyncService(getContext(), "FOREGROUND_SERVICE_ACTION_SYNC_AND_UPDATE");
    }

    /**
     * Returns true at the first running service whose class name equals serviceClass.getName(),
     * and false when none matches. It needs an attached activity to reach ActivityManager.
     */
    public boolean isServiceRunning(Class<?> serviceClass) {
        for (ActivityManager.RunningServiceInfo service : ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for an empty queue, otherwise removes and returns the first entry; a queue of
     * two results yields the first now and keeps one. resultsArray must be non-null, which
     * processNextResult checks before calling.
     */
    public JSONObject popNextResult() throws JSONException {
        JSONArray resultsArray = new JSONArray();
        JSONObject result = new JSONObject();
        JSONObject returnValue = new JSONObject();
        if (this.resultsArray.length() == 0) {
            return null;
        }
        this.resultsArray.toString();
        result = this.resultsArray.getJSONObject(0);
        this.resultsArray.remove(0);
        this.resultsArray.toString();
        return result;
    }

    /**
     * Looks up the attempt's result by uprId and fills one of two layouts: "failed" picks the
     * failed layout and "Passed" the success layout, both compared ignoring case, and any other
     * result skips on to the next queued entry. Views are looked up again each time because
     * setContentView replaces the dialog's content. A JSONException while reading the four fields
     * ends the method with no dialog and no move to the next result.
     */
    public void showResultDialog(final long uprId) {
        JSONObject result = PaperSync.getPaperResultJson(uprId);
        try {
            String resultStr = result.getString("result");
            String score = result.getString("score");
            String passingScore = result.getString("passingScore");
            String paperName = result.getString("paperName");
            // The dialog is only filled and shown while getActivity() is non-null and not finishing and the fragment is not
            // being removed. Otherwise the result is dropped, and the queue does not advance from here.
            if (getActivity() != null && !getActivity().isFinishing() && this.resultDialog != null && !isRemoving()) {
                if (resultStr.equalsIgnoreCase("failed")) {
                    this.resultDialog.setContentView(R.layout.assessment_result_failed_dialog);
                    this.resultTitle = (TextView) this.resultDialog.findViewById(R.id.assessmentResultFailed);
                    this.scoreLabel = (TextView) this.resultDialog.findViewById(R.id.yourScoreTextFailed);
                    this.scoreText = (TextView) this.resultDialog.findViewById(R.id.scoreFailed);
                    this.passingScoreText = (TextView) this.resultDialog.findViewById(R.id.passingScoreTextFailed);
                    this.passingText = (TextView) this.resultDialog.findViewById(R.id.passingFailed);
                    this.clearButton = (ImageView) this.resultDialog.findViewById(R.id.clearFailed);
                    this.failedText = (RobotoTextView) this.resultDialog.findViewById(R.id.failedText);
                    this.paperNameText = (RobotoTextView) this.resultDialog.findViewById(R.id.paperNameFailed);
                    passingScoreText.setText(LMP.translate("Passing Score"));
                    scoreLabel.setText(LMP.translate("Your Score"));
                    this.resultTitle.setText(LMP.translate("Awww... Snap !"));
                    this.failedText.setText(LMP.translate("Sorry, you have failed this attempt. Keep pushing !"));
                } else if (resultStr.equalsIgnoreCase("Passed")) {
                    this.resultDialog.setContentView(R.layout.assessment_result_dialog);
                    this.resultTitle = (TextView) this.resultDialog.findViewById(R.id.assessmentResult);
                    this.successText = (RobotoTextView) this.resultDialog.findViewById(R.id.successText);
                    this.scoreLabel = (TextView) this.resultDialog.findViewById(R.id.yourScoreText);
                    this.scoreText = (TextView) this.resultDialog.findViewById(R.id.score);
                    this.passingScoreText = (TextView) this.resultDialog.findViewById(R.id.passingScoreText);
                    this.passingText = (TextView) this.resultDialog.findViewById(R.id.passing);
                    this.clearButton = (ImageView) this.resultDialog.findViewById(R.id.clear);
                    this.paperNameText = (RobotoTextView) this.resultDialog.findViewById(R.id.paperNamePassed);
                    this.resultTitle.setText(LMP.translate("Assessment Passed !"));
                    this.scoreLabel.setText(LMP.translate("Your Score"));
                    this.passingScoreText.setText(LMP.translate("Passing Score"));
                    this.successText.setText(LMP.translate("Congratulations! You have passed this attempt. Keep up the good work."));
                } else {
                    processNextResult();
                    return;
                }
                // Both layouts share these three fields, and each branch above pointed them at the
                // views of the layout it just installed.
                this.scoreText.setText(score);
                this.passingText.setText(passingScore);
                this.paperNameText.setText(paperName);
                // Dismiss and then processNextResult shows results one after another: with three
                // queued results, the first dialog's clear tap brings up the second and the next
                // tap the third, as long as surveyMode and evaluationStatus still allow dialogs.
                this.clearButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrainingObjectsFragment.this.resultDialog.dismiss();
                        TrainingObjectsFragment.this.processNextResult();
                    }
                });
                this.resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                this.resultDialog.show();
            }
        } catch (JSONException jsonExceptionRes) {
            jsonExceptionRes.printStackTrace();
        }
    }

    /**
     * Takes the next result off the queue, removes its awaited attempt record from LMP, shows the
     * dialog when allowed and reloads the list so the row shows the new status. A null or empty
     * queue, or an empty result object, stops here. When no dialog is shown, this call does not go
     * on to the following result, so the rest wait until the method runs again, for example on the
     * next result broadcast or in onResume.
     */
    public void processNextResult() {
        if (this.resultsArray == null) {
            return;
        }
        if (this.resultsArray.length() == 0) {
            return;
        }
        try {
            JSONObject resultJson = popNextResult();
            if (resultJson == null) {
                return;
            }
            if (resultJson.length() == 0) {
                return;
            }
            long uprId = resultJson.getLong("uprId");
            this.resultsArray.toString();
            LMP.instance.removeAwaitedAssessmentAttempt(uprId);
            // Example: surveyMode "0" with evaluationStatus -1 shows the dialog, while surveyMode
            // "1" or evaluationStatus 5 drops the result after its record was removed above.
            if ((this.surveyMode == null || !this.surveyMode.equals("1")) && this.evaluationStatus != 5) {
                showResultDialog(uprId);
            }
            loadTrainingObjects();
        } catch (JSONException resultJsonException) {
            resultJsonException.printStackTrace();
        }
    }

    /**
     * Refills the same list object the adapter holds and then notifies it. With no training
     * objects at all, the old items stay. Items keep query order. Course rows are type 1, papers
     * type 3, classrooms type 0, and other types add nothing. items must already exist, because onResume
     * creates it.
     */
    public void loadTrainingObjects() {
        // Rows are matched on the training_id column with the id passed as a string; an empty
        // result returns without touching items or the adapter.
        List<TrainingObject> trainingObjects = SugarRecord.find(TrainingObject.class, "training_id=?", String.valueOf(trainingId));
        if (!trainingObjects.isEmpty()) {
            if (items != null && items.size() > 0) {
                items.clear();
            }
            TrainingObject trainingObject;
            TrainingObjectClassroom objectClassroom;
            TrainingObjectsInteractor interactor;
            for (int i = 0; i < trainingObjects.size(); i++) {
                trainingObject = trainingObjects.get(i);
                // A true courseDownloading is pushed into CourseHelper.downloadInProgress before
                // the row is built, and false leaves that helper field as it was. A null
                // CourseItem adds no row, which moves every later row up by one position.
                if (trainingObject.type == 1) {
                    long trainingObjectId = trainingObject.getId();
                    interactor = this.presenter.interactor;
                    if (courseDownloading) {
                        CourseHelper.downloadInProgress = true;
                    }
                    CourseItem courseItem = CourseHelper.buildCourseInfo(interactor.context, trainingObjectId, interactor.userId);
                    if (courseItem != null) items.add(courseItem);
                }
                if (trainingObject.type == 3) {
                    // The paper's status object from PaperSync is added as returned, even when it
                    // is null.
                    Document2 document = PaperSync.getTrainingObjectStatus(trainingObject.getId(), presenter.interactor.userId);
                    items.add(document);
                }
                // Only the first TrainingObjectClassroom linked to the object is used. With no
                // link row a null entry is added, so the object still takes a slot in the list.
                if (trainingObject.type == 0) {
                    long trainingObjectId = trainingObject.getId();
                    List<TrainingObjectClassroom> list;
                    String.valueOf(trainingObjectId);
                    list = SugarRecord.find(TrainingObjectClassroom.class, "training_object_id=?", new String[]{String.valueOf(trainingObjectId)});
                    ClassroomItem classroomItem = null;
                    if (list.isEmpty()) {
                        objectClassroom = null;
                    } else {
                        String.valueOf(list.get(0));
                        String.valueOf(list.get(0).trainingObjectId);
                        String.valueOf(list.get(0).classroomName);
                        objectClassroom = list.get(0);
                    }
                    if (objectClassroom != null) {
                        // The row takes its name, location and DateHelper-formatted start and end
                        // times from the link record, not from the Classroom record looked up
                        // here.
                        Classroom classroom = SugarRecord.findById(Classroom.class, Long.valueOf(objectClassroom.classroomId));
                        String.valueOf(classroom);
                        String.valueOf(classroom.getId());
                        String.valueOf(SugarRecord.listAll(Course.class));

                        classroomItem = new ClassroomItem();
                        classroomItem.name = objectClassroom.classroomName;
                        classroomItem.startTime = DateHelper.formatDate(objectClassroom.startTime);
                        classroomItem.endTime = DateHelper.formatDate(objectClassroom.endTime);
                        classroomItem.location = objectClassroom.location;
                    }
                    items.add(classroomItem);
                }
            }
            // The adapter is notified only when the rebuilt list has at least one entry.
            if (items != null && items.size() > 0) {
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * When TRAINING_ASSET_VALIDATION is "1", opening needs a network and first starts validation
     * for trainingObjectId; offline it only shows a toast. The path is the directory for emailId,
     * then flashId, then flashId plus the extension, so flashId "12" with extension "mp4" ends in
     * "12/12.mp4". The type "image" opens ImageActivity with that path, and any other type goes
     * out through FileProvider with a read grant and no history; a missing viewer app produces a
     * message naming the extension.
     */
    @Override
    public void openFile(String mimeType, String fileExtension, String emailId, String flashId) {
        if (LMP.instance.getPreferenceValue("TRAINING_ASSET_VALIDATION") != null && LMP.instance.getPreferenceValue("TRAINING_ASSET_VALIDATION").equals(String.valueOf(1))) {
            if (RobotoTextView.utils.isNetworkAvailable()) {
                LMP.instance.startTrainingObjectValidation(getActivity(), "trainingObject", trainingObjectId);
            } else {
                Toast.makeText(getActivity(), LMP.translate("Please Check Your Internet Connectivity"), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        File mediaStorageDir = DocumentFiles.getOrCreateDirectory(getActivity(), emailId);
        File mediaStorageDir1 = new File(mediaStorageDir, flashId);
        StringBuilder sb = new StringBuilder();
        sb.append(mediaStorageDir1.getAbsolutePath());
        sb.append("/");
        sb.append(flashId);
        sb.append(".");
        sb.append(fileExtension);
        File mediaFile = new File(sb.toString());
        String.valueOf(mediaFile);
        try {
            if (mimeType.equals("image")) {
                Intent intent = new Intent(getActivity(), ImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("imagePath", mediaFile.getAbsolutePath());
                intent.putExtras(bundle);
                startActivity(intent);
                return;
            }
            // The authority must match the FileProvider declared in the manifest, and the file
            // must lie under a path that provider exposes, or getUriForFile throws
            // IllegalArgumentException, which the generic catch logs.
            Uri uri = FileProvider.getUriForFile(getActivity(), "com.drametro.mobile.mobius_enterprise.chromium.provider", mediaFile);
            // setDataAndType below sets both the URI and the type in either case, so this choice
            // only changes how the intent is first built.
            Intent intent = mimeType.equals("video/mp4") ? new Intent(Intent.ACTION_VIEW, uri) : new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.setDataAndType(uri, mimeType);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showMessage("Install application to play file of type : " + fileExtension);
        } catch (Exception e2) {
            StringHelper2.logError("Exception found: ", e2);
        }
    }

    /**
     * Starts ScormActivity with the ids it was given. trainingObjectId is the field that launchCourse
     * or confirmDownload set last.
     */
    @Override
    public void launchScorm(int user_id, long course_id, long csr_id)
    {
        // The token check runs before the validation gate, so it starts even when the launch then
        // stops for lack of a network.
        LMP.instance.startTokenCheckService(getActivity());
        if(LMP.instance.getPreferenceValue("TRAINING_ASSET_VALIDATION")!=null){
            if(LMP.instance.getPreferenceValue("TRAINING_ASSET_VALIDATION").equals(String.valueOf(1)))
            {
                if(RobotoTextView.utils.isNetworkAvailable())
                {
                    LMP.instance.startTrainingObjectValidation(getActivity(),"trainingObject",trainingObjectId);
                }
                else
                {
                    Toast.makeText(getActivity(), LMP.translate("Please Check Your Internet Connectivity"), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        Intent i = new Intent(getActivity(), ScormActivity.class);
        i.putExtra("user_id", user_id);
        i.putExtra("course_id", course_id);
        i.putExtra("csr_id", csr_id);
        i.putExtra("trainingObjectId", trainingObjectId);
        startActivity(i);
    }

    /**
     * Opens an attempt that already has an id. With validation enabled and no network it stops
     * with a toast. Dependencies whose training_object_name equals the paper title are flagged
     * satisfiedNotSynced and saved, and the paper data counter is raised, before the activity
     * starts. A trainingsUiType of "1", ignoring case, picks AssessmentActivityChromium.
     * Validation starts after the launch and takes the paper's size field as the training object
     * id, the same field onItemClick uses to find its TrainingObjectPaper.
     */
    @Override
    public void openAssessment(int position, long uprId) {
        if (LMP.instance.getPreferenceValue("TRAINING_ASSET_VALIDATION") != null
                && LMP.instance.getPreferenceValue("TRAINING_ASSET_VALIDATION").equals(String.valueOf(1))
                && !RobotoTextView.utils.isNetworkAvailable()) {
            Toast.makeText(getActivity(), LMP.translate("Please Check Your Internet Connectivity"), Toast.LENGTH_SHORT).show();
            return;
        }
        // The row at position must be a Document2; a course or classroom row there throws
        // ClassCastException.
        Document2 assessmentDocument = (Document2) items.get(position);
        // Dependencies are matched by name, so every dependency naming an object with this title
        // is flagged, whatever training it belongs to.
        List<Dependency> dependencies = SugarRecord.find(Dependency.class, "training_object_name=?", String.valueOf(assessmentDocument.title));
        dependencies.size();
        if (dependencies.size() > 0) {
            for (Dependency dependency : dependencies) {
                StringHelper2.newBuilder("Changing satisfiedNotSynced value for dependency id: ").append(dependency.getId()).toString();
                dependency.satisfiedNotSynced = 1;
                dependency.save();
            }
        }
        LMP.instance.incrementPaperDataChanged();
        Intent intent;
        if (LMP.instance.getPreferenceValue("trainingsUiType") != null && LMP.instance.getPreferenceValue("trainingsUiType").equalsIgnoreCase("1")) {
            intent = new Intent(getActivity(), AssessmentActivityChromium.class);
        } else {
            intent = new Intent(getActivity(), AssessmentActivity.class);
        }
        intent.putExtra("paper_id", assessmentDocument.id);
        intent.putExtra("upr_id", uprId);
        intent.putExtra("user_id", userId);
        intent.putExtra("paper_name", assessmentDocument.title);
        intent.putExtra("mandatory_mode", assessmentDocument.mandatoryMode);
        intent.putExtra("survey_mode", assessmentDocument.surveyMode);
        startActivity(intent);
        if (LMP.instance.getPreferenceValue("TRAINING_ASSET_VALIDATION") != null
                && LMP.instance.getPreferenceValue("TRAINING_ASSET_VALIDATION").equals(String.valueOf(1))) {
            LMP.instance.startTrainingObjectValidation(getActivity(), "trainingObject", String.valueOf(assessmentDocument.size));
        }
    }

    /**
     * Shows a long toast and does nothing once the fragment is detached; concatenating with ""
     * turns a null message into the text "null".
     */
    @Override
    public void showMessage(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), ""+msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads the interactor's userId rather than the userId field read in onCreateView.
     */
    @Override
    public int getCurrentUserId() {
        return presenter.interactor.userId;
    }

    /**
     * Handles an error reported for the paper row at position. The progress dialog closes, and the
     * row's level text is cleared and the row redrawn. The server text "Server Issue. No questions
     * in assessment." is shown as "Maximum attempts crossed!", and any other message is shown as
     * received.
     */
    @Override
    public void onError(int position, String errorMessage) {
        hideProgressDialog();
        Document2 assessmentDocument = (Document2) items.get(position);
        if (errorMessage.equalsIgnoreCase("Server Issue. No questions in assessment.")) {
            assessmentDocument.level = "";
            adapter.notifyItemRangeChanged(position, 1);
            showMessage("Maximum attempts crossed!");
            return;
        }
        assessmentDocument.level = "";
        adapter.notifyItemRangeChanged(position, 1);
        showMessage(errorMessage);
    }

    /**
     * Sorts the error by its text: naming java.net.ConnectException or
     * java.net.UnknownHostException gives the translated connection message, other text a generic
     * retry message, and null a server message. In each case the progress dialog closes and the
     * row's level is cleared, removing the "Downloading..." text that showDownloadConfirmation
     * set.
     */
    @Override
    public void onDownloadError(int position, String errorMessage) {
        hideProgressDialog();
        if (errorMessage != null) {
            if (!errorMessage.contains("java.net.ConnectException") && !errorMessage.contains("java.net.UnknownHostException")) {
                showMessage("Unknown problem occurred. Kindly try again later.");
            } else {
                showMessage(LMP.translate("Connection Problem. Please check your internet connection and try again!"));
            }
        } else {
            showMessage("Server issue: Null received from server");
        }
        ((Document2) items.get(position)).level = "";
        adapter.notifyItemRangeChanged(position, 1);
    }

    /**
     * Applies the downloaded paper details to its row. The row is first marked downloaded and
     * unlocked, then filled with allowed attempts, the latest result label, max score, best status
     * and passing score from the JSON. With multimediaData present, that object is kept in extras
     * and its files are downloaded, and DownloadFilesReceiver later sets the lock state; without
     * it the row becomes downloaded and locked at once, the same state result code 1 gives.
     */
    @Override
    public void onDetailsLoaded(int position, JSONObject validationJson) {
        hideProgressDialog();
        Document2 trainingObject = (Document2) items.get(position);
        trainingObject.level = "";
        trainingObject.isDownloaded = true;
        trainingObject.isLocked = false;
        adapter.notifyItemRangeChanged(position, 1);
        try {
            long paperId = validationJson.getLong("id");
            evaluationStatus = PaperSync.findSpecialQuestionType(paperId);
            int noOfAllowedAttempts = presenter.getAllowedAttempts(trainingObject.size, userId);
            if (noOfAllowedAttempts == 0) {
                trainingObject.pageCount = 0;
            } else {
                trainingObject.pageCount = noOfAllowedAttempts;
            }
            String resultLabel = PaperSync.getLatestResultLabel(trainingObject.size, userId);
            // Example: evaluationStatus 5 with a latest label of "Failed" shows "Evaluation
            // Pending"; a "Passed" label, or any other status, shows the label itself.
            if (evaluationStatus == 5 && resultLabel.equals("Failed")) {
                //Evaluation pending
                trainingObject.code = LMP.translate("Evaluation Pending");
            } else {
                trainingObject.code = resultLabel;
            }
            trainingObject.position = validationJson.getInt("max_score");
            trainingObject.language = "Not Started";
            trainingObject.thumbnailUrl = PaperSync.getBestStatus(trainingObject.size, userId);
            trainingObject.setRating(validationJson.getDouble("passing_score"));
            if (!validationJson.getString("previous_score").equals("N/A")) {
                validationJson.getInt("previous_score");
            } else {
                validationJson.getInt("-");
            }
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }
        // has() is checked outside the try above, so the multimedia step runs even when reading
        // the score fields threw and left later fields unset.
        if (validationJson.has("multimediaData")) {
            try {
                trainingObject.extras = validationJson.getJSONObject("multimediaData");
                adapter.notifyItemRangeChanged(position, 1);
                startFileDownload(validationJson.getJSONObject("multimediaData"));
                return;
            } catch (JSONException multiDataException) {
                multiDataException.printStackTrace();
                return;
            }
        }
        trainingObject.isDownloaded = true;
        trainingObject.isLocked = true;
        adapter.notifyItemRangeChanged(position, 1);
    }

    /**
     * Setting the field to null turns a second call into a no-op, and the next
     * showDownloadConfirmation creates a new dialog.
     */
    public final void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Asks before downloading a course row; with no network it stops at once with a message. The
     * download is refused only when courseDownloading is true and CourseHelper also reports a
     * download in progress, so a true flag with no download in CourseHelper still goes ahead.
     * trainingObjectId is set before the dialog, so launchScorm and openFile pass this course's id
     * on. YES hands the item and position to DownloadConfirmListener2 and NO goes to
     * DownloadCancelListener.
     */
    @Override
    public void confirmDownload(int position) {
        if (!RobotoTextView.utils.isNetworkAvailable()) {
            showMessage(LMP.translate("Connection Problem. Please check your internet connection and try again!"));
            return;
        }
        LMP.instance.startTokenCheckService(getActivity());
        if (!courseDownloading || !CourseHelper.hasDownloadInProgress()) {
            CourseItem courseItem = (CourseItem) items.get(position);
            trainingObjectId = String.valueOf(courseItem.trainingObjectId);
            String.valueOf(courseItem);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            String message = LMP.translate("Proceed with download?");
            alertDialog.setMessage(message);

            alertDialog.setPositiveButton(LMP.translate("YES"), new DownloadConfirmListener2(this, courseItem, position));
            alertDialog.setNegativeButton(LMP.translate("NO"), new DownloadCancelListener(this));

            alertDialog.create().show();
        } else {
            showMessage(LMP.translate("Another Course is currently being downloaded. Please wait while the previous download finishes."));
        }
    }

    /**
     * Decides what a tap on a paper row does from its first TrainingObjectPaper: an end time still
     * ahead opens the attempt, no paper record asks for a sync, and a past end time reports
     * expiry. Times are compared in seconds, so an end time of 1000 against a current 2000 counts
     * as expired, and an end time equal to now does too.
     */
    @Override
    public void onItemClick(int position) {
        Document2 assessmentDocument = (Document2) items.get(position);
        surveyMode = assessmentDocument.surveyMode;
        List<TrainingObjectPaper> papers = SugarRecord.find(TrainingObjectPaper.class, "training_object_id=?", String.valueOf(assessmentDocument.size));
        // 1: paper still open, 3: no paper found, otherwise the paper's end time in seconds
        long assessmentStatus;
        if (papers.size() == 0) {
            assessmentStatus = 3;
        } else {
            assessmentStatus = papers.get(0).endTime;
            if (assessmentStatus > System.currentTimeMillis() / 1000) {
                assessmentStatus = 1;
            }
        }
        if (assessmentStatus == 1) {
            // Even with a future end time, isAssessmentValid can still reject the paper. When the
            // interactor reports the object as finished nothing opens, and an attempt id of -1
            // from resetOpenPaperRecord also opens nothing; otherwise the presenter's
            // paperCallback opens the attempt with that id.
            if (!presenter.isAssessmentValid(assessmentDocument.size)) {
                showMessage(LMP.translate("This assessment has expired."));
                adapter.notifyItemRangeChanged(position, 1);
                return;
            }
            TrainingObjectsInteractor interactor = presenter.interactor;
            if (!interactor.isCourseFinished(assessmentDocument.size)) {
                long attemptId = PaperSync.resetOpenPaperRecord(interactor.userId, assessmentDocument.size);
                if (attemptId != -1) {
                    ((TrainingObjectsPresenter) interactor.listener).paperCallback.openAssessment(position, attemptId);
                }
            }
            return;
        }
        if (assessmentStatus == 3) {
            assessmentDocument.level = "Object not found. Try again after syncing.";
            adapter.notifyItemRangeChanged(position, 1);
            return;
        } else {
            // Any other value is the end time of a paper whose window has passed.
            Date d = new Date(assessmentStatus * 1000);
            SimpleDateFormat outboundDate = new SimpleDateFormat("HH:mm dd-MM-yyyy");
            outboundDate.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
            outboundDate.format(d);
            showMessage(LMP.translate("This assessment has expired."));
            adapter.notifyItemRangeChanged(position, 1);
        }
    }

    /**
     * Confirms and starts the download of a paper row. With validation enabled it needs a network
     * and starts validation first. On YES the row shows "Downloading..." under a non-cancelable
     * progress dialog, and an expired paper undoes both. A paper not yet downloaded is requested
     * through PaperSync.sendPaperRequest, which is given this fragment and the position; an
     * already downloaded paper only downloads its media again from extras.
     */
    @Override
    public void showDownloadConfirmation(final int position) {
        final Document2 assessmentDocument = (Document2) items.get(position);
        surveyMode = assessmentDocument.surveyMode;
        if (LMP.instance.getPreferenceValue("TRAINING_ASSET_VALIDATION") != null && LMP.instance.getPreferenceValue("TRAINING_ASSET_VALIDATION").equals(String.valueOf(1))) {
            if (RobotoTextView.utils.isNetworkAvailable()) {
                LMP.instance.startTrainingObjectValidation(getActivity(), "trainingObject", String.valueOf(assessmentDocument.size));
            } else {
                Toast.makeText(getActivity(), LMP.translate("Please Check Your Internet Connectivity"), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        String downloadingMessage = LMP.translate("Assessment will be downloaded, deemed to be start and progress will be tracked henceforth. Please confirm by pressing YES");
        alertDialog.setMessage(downloadingMessage);

        alertDialog.setPositiveButton(LMP.translate("YES"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                assessmentDocument.level = LMP.translate("Downloading...");
                adapter.notifyItemChanged(position);
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Loading....");
                progressDialog.setCancelable(false);
                progressDialog.setInverseBackgroundForced(false);
                progressDialog.show();
                if (!presenter.isAssessmentValid(assessmentDocument.size)) {
                    TrainingObjectsFragment.this.showMessage(LMP.translate("This assessment has expired."));
                    assessmentDocument.level = "";
                    adapter.notifyItemChanged(position);
                    TrainingObjectsFragment.this.hideProgressDialog();
                    return;
                }
                if (!assessmentDocument.isDownloaded) {
                    TrainingObjectsInteractor interactor = presenter.interactor;
                    SharedPreferences sp = interactor.context.getSharedPreferences("user", Context.MODE_PRIVATE);
                    sp.edit().apply();
                    // The token comes from the same "user" preferences as the user id, and null is
                    // passed when none is stored.
                    PaperSync.sendPaperRequest(TrainingObjectsFragment.this, interactor.userId, interactor.serverUrl, sp.getString("token", null), assessmentDocument.size, position);
                    currentPosition = position;
                } else {
                    try {
                        currentPosition = position;
                        startFileDownload(assessmentDocument.extras);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The progress dialog closes here for an already downloaded paper. For a paper
                    // request, the download callbacks close it through hideProgressDialog, which
                    // does nothing on null, so closing twice does no harm.
                    TrainingObjectsFragment.this.hideProgressDialog();
                }
            }
        });

        alertDialog.setNegativeButton(LMP.translate("NO"), NoClickListener.INSTANCE);
        alertDialog.create().show();
    }

    /**
     * Opens a course row after expiry and attempt checks. An endTime before the current time in
     * seconds stops with a message, such as endTime 100 against a current 200, while an equal
     * value still passes. The CourseHelper status code then decides: 0 allows the launch, 1
     * reports expiry, 3 reports maximum attempts, and any other code shows an empty message. A
     * launch also needs the interactor to report the object as not finished, then gets or creates
     * the attempt record and routes on the open bundle.
     */
    @Override
    public void launchCourse(int position) {
        CourseItem courseItem = (CourseItem) items.get(position);
        long timeStampInSeconds = System.currentTimeMillis() / 1000;
        if (courseItem.endTime < timeStampInSeconds) {
            showMessage(LMP.translate("This course got expired."));
            return;
        }
        // This is stored before launching, because launchScorm and openFile pass trainingObjectId
        // on to validation and ScormActivity.
        trainingObjectId = String.valueOf(courseItem.trainingObjectId);
        TrainingObjectsInteractor interactor = presenter.interactor;
        int attemptStatus = CourseHelper.getCourseStatusCode(courseItem, userId);
        boolean canLaunch;
        if (attemptStatus == 0) {
            canLaunch = true;
        } else {
            String message = attemptStatus == 1 ? LMP.translate("This course has expired.") : attemptStatus == 3 ? "Maximum Attempts Reached" : "";
            ((TrainingObjectsPresenter) interactor.listener).view.showMessage(message);
            canLaunch = false;
        }
        if (canLaunch && !interactor.isCourseFinished(courseItem.trainingObjectId)) {
            LMP.instance.incrementCourseDataChanged();

            SugarRecord object = null;
            // Type 1 rows use the SCORM record and other types the other record; a null record is
            // reported as maximum attempts reached.
            if (courseItem.type == 1) {
                object = CourseHelper.getOrCreateScormRecord(courseItem, userId);
            } else {
                object = CourseHelper.getOrCreateOtherRecord(courseItem, userId);
            }
            if (object == null) {
                ((TrainingObjectsPresenter) interactor.listener).view.showMessage("Maximum Attempts Reached");
            } else {
                long assetLaunchForObject = object.getId();
                Bundle expiredResult = CourseHelper.buildOpenBundle(interactor.context, courseItem, assetLaunchForObject);
                // The bundle's "status" routes the launch: "Scorm" goes through launchScorm,
                // "Flash" through openFile, and anything else is reported as an error.
                if (expiredResult.getString("status").equals("Error")) {
                    ((TrainingObjectsPresenter) interactor.listener).view.showMessage("Error launching flash content");
                } else if (expiredResult.getString("status").equals("Scorm")) {
                    long scormId = expiredResult.getLong("id");
                    long enrollmentId = expiredResult.getLong("csrId");
                    ((TrainingObjectsPresenter) interactor.listener).downloadCallback.launchScorm(userId, scormId, enrollmentId);
                } else if (expiredResult.getString("status").equals("Flash")) {
                    // The bundle's "Extension" is read but the row's own extension is passed on,
                    // and the bundle's "id" string becomes flashId, naming both the folder and the
                    // file that openFile builds.
                    String mimeType = expiredResult.getString("mimeType");
                    expiredResult.getString("Extension");
                    String downloadDir = expiredResult.getString("emailId");
                    String localId = expiredResult.getString("id");
                    String extension = courseItem.extension;
                    String localUrl = String.valueOf(localId);
                    ((TrainingObjectsPresenter) interactor.listener).downloadCallback.openFile(mimeType, extension, downloadDir, localUrl);
                } else {
                    ((TrainingObjectsPresenter) interactor.listener).view.showMessage("Error in updating database");
                }
            }
        }
        // This flagging runs for every call that passes the expiry check, whether or not the
        // course opened, and matches dependencies by the course name.
        List<Dependency> dependencies = SugarRecord.find(Dependency.class, "training_object_name=?", new String[]{String.valueOf(courseItem.name)});
        dependencies.size();
        if (dependencies.size() > 0) {
            for (Dependency dependency : dependencies) {
                StringHelper2.newBuilder("Changing satisfiedNotSynced value for dependency id: ").append(dependency.getId()).toString();
                dependency.satisfiedNotSynced = 1;
                dependency.save();
            }
        }
    }

    /**
     * Plays a course from url. The token check runs in each case, and with validation enabled a
     * network is needed and the course is validated first. A course the interactor reports as
     * finished only gets its dependencies flagged and nothing opens. Otherwise one fixed "label"
     * preference value opens WebTest inside content_frame, a type 2 course with an external URL
     * goes to the system viewer, and the rest open WebTestActivity. Any exception falls back to
     * opening url with ACTION_VIEW.
     */
    @Override
    public void playOnline(String url, CourseItem courseItem) {
        LMP.instance.startTokenCheckService(getActivity());
        if (LMP.instance.getPreferenceValue("TRAINING_ASSET_VALIDATION") != null) {
            if (LMP.instance.getPreferenceValue("TRAINING_ASSET_VALIDATION").equals(String.valueOf(1))) {
                if (RobotoTextView.utils.isNetworkAvailable()) {
                    LMP.instance.startTrainingObjectValidation(getActivity(), "trainingObject", String.valueOf(courseItem.trainingObjectId));
                } else {
                    Toast.makeText(getActivity(), LMP.translate("Please Check Your Internet Connectivity"), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        try {
            if (presenter.interactor.isCourseFinished(courseItem.trainingObjectId)) {
                List<Dependency> dependencies = SugarRecord.find(Dependency.class, "training_object_name=?", new String[]{String.valueOf(courseItem.name)});
                dependencies.size();
                if (dependencies.size() > 0) {
                    for (Dependency dependency : dependencies) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("Changing satisfiedNotSynced value for dependency id: ");
                        sb.append(dependency.getId());
                        sb.toString();
                        dependency.satisfiedNotSynced = 1;
                        dependency.save();
                    }
                }
            } else if ("Walmart".equals(LMP.instance.getPreferenceValue("label"))) {
                // The transaction hides this fragment and replaces content_frame, and
                // addToBackStack lets the back button bring the list back.
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                Bundle args2 = new Bundle();
                args2.putString("complete_url", url);
                Fragment webFragment = new WebTest();
                transaction.addToBackStack("xyz");
                webFragment.setArguments(args2);
                transaction.hide(this);
                transaction.replace(R.id.content_frame, webFragment, null);
                transaction.commit();
            } else if (courseItem.externalUrl != null && courseItem.type == 2) {
                Uri uri = Uri.parse(url);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else {
                Intent intent = new Intent(getActivity(), WebTestActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("playOnline", "playOnline");
                intent.putExtra("trainingObjectId", String.valueOf(courseItem.trainingObjectId));
                // csr_id is added only when ENABLE_COURSE_TOTAL_SESSION_TIME is "1", ignoring
                // case, and a SCORM record was found or created for the user.
                if (!(LMP.instance.getPreferenceValue("ENABLE_COURSE_TOTAL_SESSION_TIME") == null || !LMP.instance.getPreferenceValue("ENABLE_COURSE_TOTAL_SESSION_TIME").equalsIgnoreCase("1"))) {
                    SugarRecord enrollment = CourseHelper.getOrCreateScormRecord(courseItem, userId);
                    if (enrollment != null) {
                        intent.putExtra("csr_id", enrollment.getId());
                    }
                }
                startActivity(intent);
            }
        } catch (Exception e) {
            Uri uri = Uri.parse(url);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * A cancelled request arrives with empty results and is ignored. Only the first result is
     * checked and the request code is not, so a granted first permission starts the sync, shows
     * the indicator and registers the sync receiver, in that order.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length == 0) {
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startSyncService();
            showSyncIndicator(getContext());
            registerSyncReceiver();
        }
        int i = grantResults[0];
    }

    /**
     * A new SyncReceiver on the main looper replaces any earlier one, and SyncStartTask runs on
     * the main thread 100 ms later.
     */
    public final void registerSyncReceiver() {
        this.syncReceiver = new SyncReceiver(new Handler(Looper.getMainLooper()));
        new Handler(Looper.getMainLooper()).postDelayed(new SyncStartTask(this), 100);
    }

    /**
     * The question shows the raw course name; Yes passes the row and its position to
     * DeleteCourseListener, and No goes to EmptyClickListener.
     */
    @Override
    public void confirmDelete(int position) {
        final CourseItem courseClicked = (CourseItem) items.get(position);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        String message = "Delete " + courseClicked.name + "?";
        alertDialog.setMessage(message);
        DeleteCourseListener deleteListener = new DeleteCourseListener(this, courseClicked, position);
        alertDialog.setPositiveButton("Yes", deleteListener);
        alertDialog.setNegativeButton("No", EmptyClickListener.INSTANCE);

        alertDialog.create().show();
    }

    /**
     * Course download progress, network errors, completed downloads and assessment result updates
     * all arrive here. onResume registers this receiver as not exported and onPause unregisters it, so the
     * two must stay paired. Android throws when unregistering a receiver that is not registered.
     */
    public BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            // A result update reloads the whole awaited queue for this training and starts on its
            // first entry; other msg values are ignored. This branch needs no context key, unlike
            // the download actions below.
            if (action.equalsIgnoreCase("ACTION_ASSESSMENT_ATTEMPT_RESULT_UPDATED")) {
                String msg = intent.getStringExtra("msg");
                if (msg.equalsIgnoreCase("VALUE_RESULT_UPDATED")) {
                    try {
                        TrainingObjectsFragment.this.resultsArray = LMP.instance.getAwaitedResultsForTraining(TrainingObjectsFragment.this.trainingId);
                        TrainingObjectsFragment.this.resultsArray.toString();
                        TrainingObjectsFragment.this.processNextResult();
                        return;
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                        return;
                    }
                }
                return;
            }
            // Download broadcasts without a "context" extra are ignored.
            String contextKeyReceived = intent.getStringExtra("context");
            if (contextKeyReceived == null) {
                return;
            }
            if (contextKeyReceived.equalsIgnoreCase(TrainingObjectsFragment.this.contextKey)) {
                // The switch compares hash codes first, and the equals check in each case confirms
                // the action, since different strings can share a hash.
                switch (action.hashCode()) {
                    case -1800774432:
                        //course_download_progress
                        if (action.equals("course_download_progress")) {
                            // Example: progress "512000" on a course whose size is "1000" gives
                            // 512000 / (1000 × 1024) × 100 = 50.0, shown as "50 %". Both strings
                            // must parse as numbers, and the position must index a CourseItem row.
                            String progProgress = intent.getStringExtra("progress");
                            int courseIndex = intent.getIntExtra("position", -1);
                            if (TrainingObjectsFragment.this.items != null && TrainingObjectsFragment.this.items.size() > 0) {
                                CourseItem courseAtPosition = (CourseItem) TrainingObjectsFragment.this.items.get(courseIndex);
                                if (courseAtPosition != null) {
                                    double percent = (Double.parseDouble(progProgress) / (Double.parseDouble(courseAtPosition.size) * 1024)) * 100;
                                    String percentageValue = String.valueOf(percent);
                                    // keep only the integer part of the percentage
                                    int dotIndex;
                                    for (dotIndex = 0; dotIndex < percentageValue.length() && percentageValue.charAt(dotIndex) != '.'; dotIndex++) {
                                    }
                                    courseAtPosition.progressText = percentageValue.substring(0, dotIndex) + " %";
                                    courseAtPosition.downloading = true;
                                    if (!courseAtPosition.progressVisible) {
                                        courseAtPosition.progressVisible = true;
                                    }
                                    TrainingObjectsFragment.this.adapter.notifyItemRangeChanged(courseIndex, 1);
                                }
                            }
                            return;
                        }
                        return;
                    case -617237321:
                        //network_error
                        if (action.equals("network_error")) {

                            // The error goes through the shared error display, and the course row
                            // goes back to not downloaded, with no progress text or progress bar.
                            String errorCodes = intent.getStringExtra("error_code");
                            int index = intent.getIntExtra("position", -1);
                            RobotoTextView.utils.showError(TrainingObjectsFragment.this.getActivity(), errorCodes);

                            if (TrainingObjectsFragment.this.items != null && TrainingObjectsFragment.this.items.size() > 0) {
                                CourseItem courseAtPosition = (CourseItem) TrainingObjectsFragment.this.items.get(index);
                                courseAtPosition.progressText = null;
                                courseAtPosition.downloading = false;
                                courseAtPosition.progressVisible = false;
                                courseAtPosition.downloaded = false;
                                TrainingObjectsFragment.this.adapter.notifyItemRangeChanged(index, 1);
                            }
                            return;
                        }
                        return;
                    case -423710216:
                        //course_download_completed
                        if (action.equals("course_download_completed")) {

                            // The progress dialog closes before the row update. The course record
                            // is looked up by the row's courseId; when it exists it is saved as
                            // downloaded and no longer in progress, and the row is redrawn. Any
                            // exception on the way, such as a wrong index or row type, ends
                            // handling with nothing shown.
                            int receviedIndex = intent.getIntExtra("position", -1);
                            TrainingObjectsFragment.this.hideProgressDialog();
                            TrainingObjectsFragment fragment = TrainingObjectsFragment.this;
                            try {
                                List<Object> items = fragment.items;
                                if (items != null && items.size() > 0) {
                                    CourseItem courseAtPosition = (CourseItem) fragment.items.get(receviedIndex);
                                    Course singleCourse = SugarRecord.findById(Course.class, Long.valueOf(courseAtPosition.courseId));
                                    if (singleCourse != null) {
                                        String.valueOf(singleCourse.getId());
                                        singleCourse.isDownloaded = true;
                                        singleCourse.downloadUnderProgress = false;
                                        singleCourse.save();
                                        courseAtPosition.downloaded = true;
                                        courseAtPosition.downloading = false;
                                        fragment.adapter.notifyItemRangeChanged(receviedIndex, 1);
                                        // Once the course is saved as downloaded, it launches at
                                        // once through launchCourse, with the same expiry and attempt
                                        // checks as a tap.
                                        fragment.launchCourse(receviedIndex);
                                    }
                                }
                            } catch (Exception e) {
                                e.getMessage();
                            }
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    };


    /**
     * Refreshes both static download flags from the running services before anything reads them,
     * then registers progressReceiver, builds a new list and adapter, loads the rows and starts on
     * the awaited results. The list is rebuilt from the database on each resume, so per-row state
     * held only in memory starts over.
     */
    @Override
    public void onResume() {
        if (isServiceRunning(DownloadContent.class)) {
            courseDownloading = true;
        } else {
            courseDownloading = false;
        }
        if (isServiceRunning(DownloadFileService.class)) {
            fileDownloading = true;
        } else {
            fileDownloading = false;
        }
        super.onResume();
        LMP.instance.saveLastLoginTimestamp(getActivity());
        IntentFilter filter = new IntentFilter();
        filter.addAction("network_error");
        filter.addAction("course_download_progress");
        filter.addAction("course_download_completed");
        filter.addAction("ACTION_ASSESSMENT_ATTEMPT_RESULT_UPDATED");
        // RECEIVER_NOT_EXPORTED keeps other apps' broadcasts away from this receiver.
        getActivity().registerReceiver(progressReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        getActivity().setTitle(trainingName);
        // The adapter gets the new list and this fragment as both its listener and course
        // callback, and the RecyclerView gets a linear layout and CourseItemAnimator.
        items = new ArrayList<>();
        adapter = new TrainingListAdapter(items);
        adapter.listener = this;
        adapter.courseCallback = this;
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        TrainingObjectsFragment.this.recyclerView.setLayoutManager(llm);
        TrainingObjectsFragment.this.recyclerView.setItemAnimator(new CourseItemAnimator());
        TrainingObjectsFragment.this.recyclerView.setAdapter(adapter);
        // Rows load before processNextResult, which reloads them again after it takes a result.
        loadTrainingObjects();
        try {
            resultsArray = LMP.instance.getAwaitedResultsForTraining(trainingId);
            resultsArray.toString();
            processNextResult();
        } catch (JSONException getResultsException) {
            getResultsException.printStackTrace();
        }
    }

    /**
     * A refresh request for a single row does nothing here.
     */
    @Override
    public void onItemRefresh(int position) {

    }

    /**
     * Unregistering pairs with the registration in onResume, and hideProgressDialog closes any
     * open paper progress dialog and drops its reference.
     */
    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(progressReceiver);
        hideProgressDialog();
    }

    /**
     * Only the sync indicator closes here; the result dialog is left as it is.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (syncDialog != null && syncDialog.isShowing()) {
            syncDialog.dismiss();
        }
    }

    /**
     * Only result code 0 acts, and it posts TrainingRefreshTask through activity, which onCreateView sets.
     */
    public class SyncReceiver extends ResultReceiver {

        public SyncReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            if (resultCode == 0) {
                try {
                    // runOnUiThread runs the task at once when already on the UI thread, which the
                    // main looper handler from registerSyncReceiver makes the usual case.
                    activity.runOnUiThread(new TrainingRefreshTask(TrainingObjectsFragment.this));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Does the same refresh as SyncReceiver for result code 0 and posts a ResultUpdateTask
     * carrying resultData for code 1; other codes do nothing.
     */
    public class TrainingObjectsFragmentReceiver extends ResultReceiver {
        public TrainingObjectsFragmentReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            if (resultCode == 0) {
                try {
                    activity.runOnUiThread(new TrainingRefreshTask(TrainingObjectsFragment.this));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (resultCode == 1) {
                try {
                    activity.runOnUiThread(new ResultUpdateTask(TrainingObjectsFragment.this, resultData));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Receives DownloadFileService results for paper downloads that startFileDownload starts;
     * onCreateView creates the one instance used, with a main looper handler.
     */
    public class DownloadFilesReceiver extends ResultReceiver {

        public DownloadFilesReceiver(Handler handler) {
            super(handler);
        }

        /**
         * This runs on the main looper, through the handler given in onCreateView. The flag is cleared for
         * every result code. Code 1 leaves the paper downloaded and locked. Any other code leaves
         * it downloaded but unlocked and asks for another download. currentPosition must still
         * point at the same Document2.
         */
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            fileDownloading = false;
            final Document2 assessmentDocument = (Document2) items.get(currentPosition);
            if (resultCode == 1) {
                String.valueOf(1);
                assessmentDocument.isLocked = true;
                assessmentDocument.level = "";
                assessmentDocument.isDownloaded = true;
                adapter.notifyItemChanged(currentPosition);
            } else {
                String.valueOf(2);
                assessmentDocument.isLocked = false;
                assessmentDocument.level = "";
                assessmentDocument.isDownloaded = true;
                adapter.notifyItemChanged(currentPosition);

                showMessage("Assessment Download Incomplete! Please ensure Internet Connectivity and Download again.");
            }
        }
    }
}
