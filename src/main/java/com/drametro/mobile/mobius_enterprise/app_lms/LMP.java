/*
 * Acts as the process-wide hub of a learning-management client. It keeps session state read from
 * the "user" SharedPreferences, sends JSON POST requests through one Volley queue, and writes
 * server data about trainings, courses, assessments, classrooms, calendar events, expert queries
 * and announcements into Sugar ORM tables. onCreate must run first, because it sets the static
 * instance, initialises Sugar and builds the request queue that later calls rely on. The fetch
 * methods form a chain: a disabled feature passes control to the next one, from courses through
 * assessments, calendar, ask-expert and announcements to trainings, which reports through
 * syncResultReceiver. Rows are matched to server ids, rows missing from a fresh batch are pruned,
 * and awaited assessment results are kept as a JSON string in preferences.
 */
package com.drametro.mobile.mobius_enterprise.app_lms;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.orm.SugarContext;
import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.app_lms.home.SetupActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.services.ForegroundNetworkService;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Announcement;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Answer;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.AskExpertDocument;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Calendar;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Classroom;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Course;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseDownloadStatus;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseOtherRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseScormRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseScormTrack;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Dependency;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Document;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Paper;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.PaperParameter;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.PaperState;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Preference;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Question;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Section;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Training;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingCategory;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingMetrics;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingObject;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingObjectClassroom;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingObjectCourse;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingObjectPaper;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.User;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserPaperAllocated;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserPaperRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserQueryReply;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserTraining;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserTrainingCompletion;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserTrainingObject;
import com.drametro.mobile.mobius_enterprise.app_lms.sync.SyncFragment;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.CoursesResponseListener;
import unnamed.SuccessListener;
import unnamed.TrainingsErrorListener;
import unnamed.ImageLoader;
import unnamed.AssessmentsErrorListener;
import unnamed.UploadResponseListener;
import unnamed.AskExpertResponseListener;
import unnamed.SyncErrorListener;
import unnamed.PaperSync;
import unnamed.AskExpertErrorListener;
import unnamed.SyncRequests;
import unnamed.AppLogger;
import unnamed.SyncSuccessListener;
import unnamed.CoursesErrorListener;
import unnamed.ErrorResponseListener;
import unnamed.MultipartImageRequest;
import unnamed.AnnouncementsResponseListener;
import unnamed.ImageLoadListener;
import unnamed.AssessmentsResponseListener;
import unnamed.JsonMapper;
import unnamed.ReflectionHelper;
import unnamed.CalendarResponseListener;
import unnamed.CalendarErrorListener;

/**
 * One object per process: onCreate stores it in the static instance field, and most methods reach
 * preferences, the request queue and endpoint URLs through that field rather than through this.
 */
public class LMP extends MultiDexApplication {

    /**
     * Used as the tag for the Log.e calls in the catch blocks below.
     */
    public static final String logTag = LMP.class.getName();
    /**
     * Assigned in onCreate. Anything that reads it before onCreate has run sees null.
     */
    public static LMP instance = null;
    /**
     * Name of the active UI language. translate and getPreferenceLabel skip lookups when it equals
     * "English", and loadTranslations overwrites it with the stored user choice.
     */
    public static String language = "English";
    /**
     * Maps source strings to strings in the selected language. It stays null until
     * loadTranslations finds an entry for the current language, and translate then returns its
     * input unchanged.
     */
    public static HashMap<String, String> translations;
    /**
     * One shared editor for the "user" preferences, created in onCreate. Every counter, hash and
     * awaited-attempt write in this class goes through it, so onCreate must have run first.
     */
    public SharedPreferences.Editor prefsEditor = null;
    /**
     * In this class only fetchCourses assigns these. fetchAssessments, fetchCalendar,
     * fetchAskExpert, fetchAnnouncements, fetchTrainings and saveAskExpertReply read whatever
     * value it last left.
     */
    public String token, domain;
    /**
     * Read from the int preference "id" (-1 when absent). It is cast back to int wherever rows are
     * saved for the signed-in user.
     */
    public long userId;
    /**
     * Static copy of the signed-in user's id, taken from the same "id" preference in onCreate.
     */
    public static long loginUserId;
    /**
     * Guards startAutoSyncService and startSyncService. In this class the four start flags are
     * only reset to false, in onCreate, so a new process always begins with all of them cleared.
     */
    public static boolean autoSyncStarted = false;
    public static boolean tokenCheckStarted = false;
    public static boolean mediaSyncStarted = false;
    public static boolean trainingValidationStarted = false;
    /**
     * Built once in onCreate. postJsonRequest, uploadMultipartRequest and the postJson* helpers
     * all add to it, so it must exist before any of them is called.
     */
    public RequestQueue requestQueue;
    public SharedPreferences prefs;
    /**
     * fetchTrainings calls send(0, resultBundle) on it when it ends without issuing a request, so
     * it must be set before the fetch chain can reach that method.
     */
    public ResultReceiver syncResultReceiver = null;
    public ResultReceiver customCardsReceiver = null;
    /**
     * Passed unchanged to syncResultReceiver.send. Only its reference is shared; nothing in this
     * class puts values into it.
     */
    public Bundle resultBundle = new Bundle();
    public Intent pendingIntent = null;
    public boolean isSyncing = false;
    public String supportedMediaTypes = null;

    public static String authToken;
    /**
     * Collects upr_id values of finished attempts while a batch of assessments is saved.
     * saveAssessments clears it first and hands it to markResultsAvailable last. Entries are boxed
     * Long values, so contains matches long ids.
     */
    public static ArrayList pendingResultIds;
    /**
     * Hold the last "data" arrays that saveCourseData and saveAssessmentData received, before
     * those arrays were written to the database.
     */
    public JSONArray courseData;
    public JSONArray assessmentData;

    /**
     * Supplies the socket factory for the HurlStack that onCreate builds. If the protocol is
     * unavailable or init fails, the stack trace is printed and null is returned.
     */
    public static SSLSocketFactory getSocketFactory() {
        SSLContext sslcontext;
        SSLSocketFactory socketFactory = null;
        try {
            sslcontext = SSLContext.getInstance("SSL");
            // Default trust managers: server certificates are verified by the platform.
            sslcontext.init(null,
                    null,
                    new java.security.SecureRandom());
            socketFactory = sslcontext.getSocketFactory();
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return socketFactory;
    }

    /**
     * Returns s itself in three cases: no table is loaded, the language is English, or the key is
     * missing. Otherwise it returns the stored translation. Example: with language "French" and
     * translations {"Home":"Accueil"}, "Home" gives "Accueil" and "Exit" gives "Exit".
     */
    public static String translate(String s) {
        String result = s;
        if (translations == null) {
            return s;
        }
        if (language.equals("English")) {
            return s;
        }
        if (!translations.containsKey(s)) {
            return result;
        }
        return translations.get(s);
    }

    /**
     * Removes the pending "sync_data" payload so that processPendingSyncData will not replay it.
     */
    public void clearSyncData() {
        if(prefs.contains("sync_data")) {
            prefsEditor.remove("sync_data");
            prefsEditor.apply();
        }
    }

    /**
     * Mirrors the server's earlier attempts at one assessment into UserPaperRecord rows keyed by
     * training object and attempt number. Each attempt is processed on its own: a JSONException
     * drops only that attempt. Finished attempts are queued in pendingResultIds so their results
     * can be marked available, and unfinished ones get their allocated questions and paper
     * position restored through PaperSync.
     */
    public final void syncPreviousAttempts(int trainingObjectId, JSONArray previousAttempts, int userId) {

        for (int i = 0; i < previousAttempts.length(); i++) {
            try {
                JSONObject attemptScorm = previousAttempts.getJSONObject(i);
                int nonSyncedAttemptInRecord = -1;
                // Sets the status stored locally. It becomes -1 only when uprStatus is 0 or -1,
                // mobile_id is not -1 and upaData is present. In every other case the server's
                // uprStatus is kept. Example: uprStatus 0, mobile_id 5, upaData present gives -1;
                // uprStatus 0 with mobile_id -1 gives 0.
                if(attemptScorm.getInt("uprStatus") == 0 || attemptScorm.getInt("uprStatus") == -1){
                    if(attemptScorm.getLong("mobile_id") != -1){
                        if(attemptScorm.has("upaData")){
                            nonSyncedAttemptInRecord = -1;
                        }else{
                            nonSyncedAttemptInRecord = attemptScorm.getInt("uprStatus");
                        }
                    }else{
                        nonSyncedAttemptInRecord = attemptScorm.getInt("uprStatus");
                    }
                }else{
                    nonSyncedAttemptInRecord = attemptScorm.getInt("uprStatus");
                }

                String attemptScormLog = "previousAttempts item: "+attemptScorm;
                String uprIdLog = "upr_id: "+attemptScorm.getLong("upr_id");
                String uprStatusLog = "upr_status: " + attemptScorm.getInt("uprStatus");

                String recordSearchLog = "";
                // Matches by training object id and attempt number, not by upr_id. A server
                // attempt therefore overwrites the local row that has the same attempt number.
                List<UserPaperRecord> recordsAlreadyExists = UserPaperRecord.find(UserPaperRecord.class, "training_object_id=? AND attempt=?",
                        String.valueOf(trainingObjectId), String.valueOf(attemptScorm.getInt("attempt")));
                UserPaperRecord userPaperRecord;
                if(recordsAlreadyExists.size() > 0) {
                    recordSearchLog = "Records found: "+recordsAlreadyExists;
                    userPaperRecord =  recordsAlreadyExists.get(0);
                    // The existing row keeps its id and upr fields. Only the times, status, score
                    // strings and result are refreshed.
                    userPaperRecord.startTime = attemptScorm.getLong("start_time");
                    userPaperRecord.endTime = attemptScorm.getLong("end_time");
                    userPaperRecord.status = nonSyncedAttemptInRecord;
                    userPaperRecord.previousScore  = attemptScorm.getString("score");
                    userPaperRecord.result = attemptScorm.getString("status");
                    userPaperRecord.created = attemptScorm.getLong("created");
                    userPaperRecord.updated = attemptScorm.getLong("updated");
                    // Marked synced because the data comes from the server.
                    // deletePaperTrainingObjectData only removes records whose synced flag is not
                    // 0.
                    userPaperRecord.synced = 1;
                    userPaperRecord.save();
                } else {
                    int attemptId = attemptScorm.getInt("attempt");
                    String status = attemptScorm.getString("status");
                    long uprId = attemptScorm.getLong("upr_id");
                    long uprUserId = userId;
                    long mobileId = attemptScorm.getLong("mobile_id");
                    int attempt = attemptScorm.getInt("attempt");
                    long startTime = attemptScorm.getLong("start_time");
                    long endTime = attemptScorm.getLong("end_time");
                    int attemptTime = 0;
                    int uprStatus = nonSyncedAttemptInRecord;
                    int manualClose = 0;
                    int maxScore = attemptScorm.getInt("maxscore");
                    double passingScore = attemptScorm.getDouble("passing_score");
                    int isSynced = 1;
                    long createdTime = attemptScorm.getLong("created");
                    long updatedTime = attemptScorm.getLong("updated");
                    String previousScore = attemptScorm.getString("score");
                    String resultString = attemptScorm.getString("status");
                    // attemptTime and manualClose start at 0, and the server's "score" and
                    // "status" strings become previousScore and result. userId here is the
                    // parameter, not the field.
                    userPaperRecord = new UserPaperRecord(uprId, uprUserId, mobileId, trainingObjectId, attempt,
                            startTime, endTime, attemptTime, uprStatus, manualClose,
                            maxScore, passingScore, isSynced, createdTime, updatedTime,
                            previousScore, resultString);
                    userPaperRecord.save();
                }


                // Finished attempts wait for their result; a running attempt gets its answers and position restored.
                if(attemptScorm.getLong("end_time") != 0){
                    // An end_time other than 0 means the attempt finished, so only its id is
                    // queued. The contains check keeps one entry when several assessments report
                    // the same upr_id.
                    long uprId = attemptScorm.getLong("upr_id");
                    if(!pendingResultIds.contains(uprId)) {
                        pendingResultIds.add(uprId);
                    }
                }else{
                    attemptScorm.getLong("upr_id");
                    // An unfinished attempt must carry upaData and paperStateData arrays. If
                    // either is missing, the JSONException skips the restore, but the record saved
                    // above remains.
                    JSONArray upaDataJArray = attemptScorm.getJSONArray("upaData");
                    PaperSync.saveAllocatedPapers(userPaperRecord.getId(), upaDataJArray);

                    JSONArray paperStateJson = attemptScorm.getJSONArray("paperStateData");
                    // Only two state variables are carried over, each under a local name:
                    // current_section is saved as section_offset and current_section_question as
                    // question_offset. Other variables are ignored, and a bad item skips only
                    // itself.
                    for(int k=0; k<paperStateJson.length(); k++){
                        try{
                            JSONObject item = paperStateJson.getJSONObject(k);
                            String variable = item.getString("variable");

                            if(variable.equals("current_section")){
                                String value = item.getString("value");
                                PaperSync.savePaperState(attemptScorm.getLong("upr_id"), "section_offset", value);
                            }
                            if(variable.equals("current_section_question")){
                                String value = item.getString("value");
                                PaperSync.savePaperState(attemptScorm.getLong("upr_id"), "question_offset", value);
                            }
                        }catch (JSONException exc){
                            exc.printStackTrace();
                        }
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Raises KEY_COURSE_DATA_CHANGED but never past 2. Example: 0 becomes 1, 1 becomes 2, and 2
     * stays 2. commit writes synchronously, so a read straight after sees the new value.
     */
    public void incrementCourseDataChanged(){
        int courseDataChangedCount = prefs.getInt("KEY_COURSE_DATA_CHANGED", 0);
        if(courseDataChangedCount < 2){
            courseDataChangedCount++;
        }else{
            courseDataChangedCount = 2;
        }
        prefsEditor.putInt("KEY_COURSE_DATA_CHANGED", courseDataChangedCount);
        prefsEditor.commit();
    }

    /**
     * Adds a submitted attempt to the awaited-results list, which is stored as a JSON array
     * string. It returns without change when no UserPaperRecord has this upr_id or its
     * TrainingObject row is gone. The training and object ids are resolved now so that
     * getAwaitedResultsForTraining can later filter by training.
     */
    public void addAwaitedAssessmentAttempt(long uprId) throws JSONException {
        List<UserPaperRecord> list = UserPaperRecord.find(UserPaperRecord.class, "upr_id = ?", String.valueOf(uprId));
        if(list == null || list.isEmpty()) {
            return;
        }
        TrainingObject object = TrainingObject.findById(TrainingObject.class, list.get(0).trainingObjectId);
        if(object == null) {
            return;
        }
        long trainingId = object.trainingId;
        long trainingObjectId = object.getId();
        JSONArray attemptSet = getAwaitedAssessmentAttempts();
        String logTag = "getAwaitedAssessmentAttempts:"+attemptSet;

        //Add the attempt to set of awaited assessment attempts.
        JSONObject attempt = new JSONObject();
        attempt.put("trainingId", trainingId);
        attempt.put("trainingObjectId", trainingObjectId);
        attempt.put("uprId", uprId);
        attempt.put("resultAvailable", false);
        // A new entry is appended only when no stored entry has the same uprId, and it starts with
        // resultAvailable false. Example: the list holds ids 7 and 9; adding 9 changes nothing,
        // adding 12 makes three entries.
        if(attemptSet.length() > 0) {
            boolean uprIdNotPresent = true;
            for(int i=0; i<attemptSet.length(); i++ ){
                if(attemptSet.getJSONObject(i).getLong("uprId") == uprId){
                    uprIdNotPresent = false;
                    break;
                }
            }
            if(uprIdNotPresent){
                attemptSet.put(attempt);
            }
        }else{
            attemptSet.put(attempt);
        }
        String attemptStr = attemptSet.toString();
        // Written asynchronously with apply. markResultsAvailable and
        // removeAwaitedAssessmentAttempt read back and rewrite this same key.
        prefsEditor.putString("KEY_ASSESSMENT_ATTEMPT_AWAITED", attemptStr);
        prefsEditor.apply();
    }

    /**
     * Starts the fetch chain. It refreshes prefs, token, userId and domain first, because the
     * later steps read those fields. When COURSES is enabled it posts the token to endpoint 3.
     * When it is disabled it moves straight to fetchAssessments. A JSONException from the feature
     * check stops the chain without a callback.
     */
    public final void fetchCourses() {
        prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
        token = prefs.getString("token", null);
        userId = prefs.getInt("id", -1);
        domain = instance.getInstanceUrl();
        try {
            boolean featureEnabled = isFeatureEnabled("COURSES");
            if(featureEnabled) {
                JSONObject json_body = new JSONObject();
                try {
                    json_body.put("token", token);
                    final HashMap<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    // This header counts the body before postJsonRequest adds "version".
                    // postJsonRequest then replaces it with the final length.
                    params.put("Content-Length", Integer.toString(json_body.toString().getBytes().length));
                    params.put("Content-Language", "en-US");
                    instance.postJsonRequest(Request.Method.POST, domain + instance.getEndpointUrl(3), json_body, params, new CoursesResponseListener(LMP.this), new CoursesErrorListener(LMP.this));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                fetchAssessments();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves each course, skipping entries that fail to parse. It then deletes course training
     * objects of this training that the server no longer lists. The deletePapers argument is not
     * read.
     */
    public void saveCourses(int userId, JSONArray courses, List<Integer> deletePapers, int trainingId) throws JSONException {
        for (int i = 0; i < courses.length(); i++) {
            try {
                saveCourse(userId, courses.getJSONObject(i), trainingId);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs after the loop, so every course in the batch is stored before the batch is compared
        // with the local training objects of type 1.
        deleteStaleTrainingObjects(courses, trainingId, 1);
    }

    /**
     * Lowers both change counters by one, each floored at 0. Example: course 2 and paper 0 become
     * course 1 and paper 0.
     */
    public void decrementDataChangedCounters(){
        int courseDataChangedCount = prefs.getInt("KEY_COURSE_DATA_CHANGED", 0);
        if(courseDataChangedCount > 0){
            courseDataChangedCount--;
        }
        String message = ""+courseDataChangedCount;
        prefsEditor.putInt("KEY_COURSE_DATA_CHANGED", courseDataChangedCount);
        prefsEditor.commit();

        int paperDataChangedCount = prefs.getInt("KEY_PAPER_DATA_CHANGED", 0);
        if(paperDataChangedCount > 0){
            paperDataChangedCount--;
        }
        message = ""+paperDataChangedCount;
        prefsEditor.putInt("KEY_PAPER_DATA_CHANGED", paperDataChangedCount);
        prefsEditor.commit();
    }

    /**
     * Upserts a Preference row by variable name. A new row gets the current time in seconds. For
     * an existing name, only the first row whose variable equals it exactly gets the new value.
     */
    public void savePreference(String variable, String value){
        List<Preference> existing = Preference.find(Preference.class, "variable=?", variable);
        if(existing.isEmpty()){
            Preference pref = new Preference(variable, value, System.currentTimeMillis()/1000);
            pref.save();
            return;
        }
        for(Preference p: existing){
            if(p.variable.equals(variable)){
                p.value = value;
                p.save();
                return;
            }
        }
    }

    /**
     * Rewrites the awaited list without any entry for uprId. Duplicates are dropped as well, and a
     * missing id leaves the list the same.
     */
    public void removeAwaitedAssessmentAttempt(long uprId) throws JSONException {
        String logTag = "removeAwaitedAssessmentAttempt:"+uprId;
        JSONArray attemptSetPrev = getAwaitedAssessmentAttempts();
        logTag = "attemptSetPrev:"+attemptSetPrev;
        JSONArray attemptSetCurr = new JSONArray();
        for(int i=0, l=attemptSetPrev.length(); i<l; i++){
            JSONObject object = attemptSetPrev.getJSONObject(i);
            if(object.getLong("uprId") != uprId) {
                attemptSetCurr.put(object);
            }
        }
        logTag = "attemptSetCurr:"+attemptSetCurr;
        String attemptStr = attemptSetCurr.toString();
        prefsEditor.putString("KEY_ASSESSMENT_ATTEMPT_AWAITED", attemptStr);
        prefsEditor.apply();
    }

    /**
     * Stores the array form of the training feed. Each training saves its category, metadata, user
     * link and completion state, and then its courses, assessments and, in the full mode,
     * classrooms. The TRAINING_DATA_OPTIMISATION preference decides which mode applies. The try
     * wraps the whole loop, so a JSONException in one training stops the ones after it and skips
     * the removal step.
     */
    public void saveTrainings(JSONArray trainings) {
        try {
            int length = trainings.length();
            // An empty array returns here, before removeDeletedTrainings, so an empty response
            // never prunes stored trainings.
            if (length == 0) {
                return;
            }
            JSONObject training;
            for (int i = 0; i < length; i++) {
                training = trainings.getJSONObject(i);
                int id = training.getInt("id");
                int categoryId = training.getInt("training_category_id");
                long startDate = training.getLong("training_created_date");
                long endDate = training.getLong("end_date");
                boolean checkTrainingCompletion;
                boolean checkTrainingCertified;
                int completionDate;
                int percentageCompletion = 0;

                // The three completion fields are optional. When they are missing, the values are
                // false, false and 0, which lets saveTrainingCompletion delete any stored
                // completion row.
                if (!training.has("checkTrainingCompletion")) {
                    checkTrainingCompletion = false;
                } else {
                    checkTrainingCompletion = training.getBoolean("checkTrainingCompletion");
                }


                if (!training.has("checkTrainingCertified")) {
                    checkTrainingCertified = false;
                } else {
                    checkTrainingCertified = training.getBoolean("checkTrainingCertified");
                }

                if (!training.has("completionDate")) {
                    completionDate = 0;
                } else {
                    completionDate = training.getInt("completionDate");
                }

                // percentage is read only when trainingsUiType is "1". In that mode a training
                // without "percentage" throws and ends the loop.
                if (instance.getPreferenceValue("trainingsUiType") != null && instance.getPreferenceValue("trainingsUiType").equalsIgnoreCase("1")) {
                    percentageCompletion = training.getInt("percentage");
                }
                String name = training.getString("name");
                String description = training.getString("description");
                String categoryName = training.getString("training_category_name");
                JSONObject trainingObjects;
                JSONArray courses;
                JSONArray assessments;

                /*** Start dynamic trainings feed changes ***/
                if (instance.getPreferenceValue("TRAINING_DATA_OPTIMISATION") != null && instance.getPreferenceValue("TRAINING_DATA_OPTIMISATION").equalsIgnoreCase("1")) {
                    int lastModifiedTime = 0;
                    if (training.has("last_modified")) {
                        lastModifiedTime = training.getInt("last_modified");
                    }
                    long timestamp = System.currentTimeMillis() / 1000;
                    saveTrainingCategory(categoryId, categoryName, timestamp);
                    saveTraining(id, name, categoryId, description, endDate, startDate, lastModifiedTime, percentageCompletion, 0, 0, 0);
                    saveUserTraining((int) userId, id, timestamp);
                    saveTrainingCompletion((int) userId, id, completionDate, timestamp, checkTrainingCompletion, checkTrainingCertified);
                    if (training.has("training_objects")) {

                        trainingObjects = training.getJSONObject("training_objects");
                        courses = trainingObjects.getJSONArray("courses");
                        assessments = trainingObjects.getJSONArray("assessments");
                        String coursesStr = courses.toString();
                        String sq = "Courses: " + coursesStr;
                        saveCourses((int) userId, courses, null, id);
                        saveAssessments((int) userId, assessments, null, id);
                    }
                }

                else {
                    // Full mode: training_objects with both courses and assessments arrays is
                    // required, while classrooms is optional. The array lengths are stored on the
                    // Training row as counts.
                    trainingObjects = training.getJSONObject("training_objects");
                    courses = trainingObjects.getJSONArray("courses");
                    assessments = trainingObjects.getJSONArray("assessments");
                    JSONArray classrooms = null;
                    int classroomSize = 0;
                    if (trainingObjects.has("classrooms")) {
                        classrooms = trainingObjects.getJSONArray("classrooms");
                        classroomSize = classrooms.length();
                    }


                    String coursesStr = courses.toString();
                    String sq = "Courses: " + coursesStr;
                    long timestamp = System.currentTimeMillis() / 1000;
                    int courseSize = courses.length();
                    int assessmentsSize = assessments.length();

                    saveTrainingCategory(categoryId, categoryName, timestamp);

                    saveTraining(id, name, categoryId, description, endDate, startDate,0, percentageCompletion, courseSize, assessmentsSize, classroomSize);

                    saveCourses((int) userId, courses, null, id);

                    saveAssessments((int) userId, assessments, null, id);

                    saveUserTraining((int) userId, id, timestamp);

                    saveTrainingCompletion((int) userId, id, completionDate, timestamp, checkTrainingCompletion, checkTrainingCertified);
                    // Classrooms are saved only when trainingsUiType is "1" as well. Classroom
                    // training objects no longer listed are then pruned as type 0.
                    if (instance.getPreferenceValue("trainingsUiType") != null && instance.getPreferenceValue("trainingsUiType").equalsIgnoreCase("1")) {
                        if (classrooms != null) {
                            int classroomUserId = (int) userId;
                            for (int j = 0; j < classrooms.length(); j++) {
                                try {
                                    saveClassroom(classroomUserId, classrooms.getJSONObject(j), id);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            deleteStaleTrainingObjects(classrooms, id, 0);
                        }
                    }

                }
                /*** Ends dynamic trainings feed changes ***/
            }

            // Only the full feed lists every training, so only in that mode are local trainings
            // missing from the array deleted.
            if (instance.getPreferenceValue("TRAINING_DATA_OPTIMISATION") == null || !instance.getPreferenceValue("TRAINING_DATA_OPTIMISATION").equalsIgnoreCase("1")) {
                //delete all the records having IDs not existing into "trainings" JSONArray object.
                removeDeletedTrainings(trainings);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Deletes only the first completion row found for this user and training, if there is one.
     */
    public void deleteTrainingCompletion(int userId, int trainingId) {
        List<UserTrainingCompletion> list = UserTrainingCompletion.find(UserTrainingCompletion.class,
                "user_id=? and training_id=?", String.valueOf(userId), String.valueOf(trainingId));
        if (list.isEmpty()) {
            return;
        }
        Iterator<UserTrainingCompletion> i = list.iterator();
        if (i.hasNext()) {
            i.next().delete();
        }
    }

    /**
     * Stores the object form of the training feed. An optional training_metric block holds course
     * and assessment JSON, and the training_data array lists trainings in the metadata layout.
     * Counts and percentage are saved as 0. Objects are saved when present, and the code then
     * prunes local trainings absent from training_data.
     */
    public void saveTrainingData(JSONObject trainings) throws JSONException {
        int length = trainings.length();
        JSONObject training;
        if (length == 0) {
            return;
        }


        // Both course_data and assessment_data must exist inside training_metric. Otherwise the
        // JSONException leaves this method before any training is saved.
        if(trainings.has("training_metric")){
            JSONObject trainingMetricJ = trainings.getJSONObject("training_metric");
            JSONObject courseDataJ = trainingMetricJ.getJSONObject("course_data");
            JSONObject assessmentDataJ = trainingMetricJ.getJSONObject("assessment_data");
            saveTrainingMetric("course_data", courseDataJ.toString());
            saveTrainingMetric("assessment_data", assessmentDataJ.toString());

        }

        for (int i = 0; i < length; i++) {
            try {
                JSONArray trainingData = trainings.getJSONArray("training_data");

                int id, categoryId;
                int trainingId;

                // A JSONException inside any training ends this inner pass, and the removal call
                // after it is skipped for that pass.
                for (int j = 0, n = trainingData.length(); j < n; j++) {
                    training = trainingData.getJSONObject(j);


                    id = training.getInt("id");

                    categoryId = training.getInt("training_category_id");
                    long startDate = training.getLong("training_created_date");
                    long endDate = training.getLong("end_date");
                    boolean checkTrainingCompletion;
                    boolean checkTrainingCertified;
                    int completionDate;
                    if (!training.has("checkTrainingCompletion")) {
                        checkTrainingCompletion = false;
                    } else {
                        checkTrainingCompletion = training.getBoolean("checkTrainingCompletion");
                    }


                    if (!training.has("checkTrainingCertified")) {
                        checkTrainingCertified = false;
                    } else {
                        checkTrainingCertified = training.getBoolean("checkTrainingCertified");
                    }

                    if (!training.has("completionDate")) {
                        completionDate = 0;
                    } else {
                        completionDate = training.getInt("completionDate");
                    }



                    String name = training.getString("name");
                    String description = training.getString("description");
                    String categoryName = training.getString("training_category_name");
                    int lastModifiedTime = 0;
                    if (training.has("last_modified")) {
                        lastModifiedTime = training.getInt("last_modified");
                    }
                    long timestamp = System.currentTimeMillis() / 1000;
                    saveTrainingCategory(categoryId, categoryName, timestamp);

                    trainingId = id;
                    // Passes 0 for percentage and all three counts. In metadata mode saveTraining
                    // ignores those values and stores lastModifiedTime.
                    saveTraining(id, name, categoryId, description, endDate, startDate,lastModifiedTime, 0, 0, 0, 0);
                    saveUserTraining((int) userId, trainingId, timestamp);
                    saveTrainingCompletion((int) userId, trainingId, completionDate, timestamp, checkTrainingCompletion, checkTrainingCertified);
                    if (training.has("training_objects")) {
                        JSONObject trainingObjects = training.getJSONObject("training_objects");
                        JSONArray courses = trainingObjects.getJSONArray("courses");
                        JSONArray assessments = trainingObjects.getJSONArray("assessments");
                        String coursesStr = courses.toString();
                        String sq = "Courses: " + coursesStr;
                        saveCourses((int) userId, courses, null, trainingId);
                        saveAssessments((int) userId, assessments, null, trainingId);
                    }

                }
                // Compares every stored Training with the ids in training_data and deletes the
                // ones the server no longer sends, together with their course and assessment data.
                removeDeletedTrainingsFromResponse(trainings);



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Chain step for announcements. If enabled, it posts the token to endpoint 9. If disabled, it
     * goes on to fetchTrainings.
     */
    public void fetchAnnouncements() {
        try {
            boolean featureEnabled = isFeatureEnabled("ANNOUNCEMENTS");
            if(featureEnabled){
                JSONObject json_body = new JSONObject();
                try {
                    json_body.put("token", token);
                    final HashMap<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    params.put("Content-Length", Integer.toString(json_body.toString().getBytes().length));
                    params.put("Content-Language", "en-US");
                    instance.postJsonRequest(Request.Method.POST, domain+instance.getEndpointUrl(9), json_body, params, new AnnouncementsResponseListener(LMP.this), new ErrorResponseListener(LMP.this));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                fetchTrainings();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Upserts a TrainingMetrics row by variable name. Unlike savePreference, every row with that
     * exact name is updated.
     */
    public final void saveTrainingMetric(String variable, String value){
        List<TrainingMetrics> existingRecords = TrainingMetrics.find(TrainingMetrics.class, "variable=?", variable);
        if(existingRecords.isEmpty()){
            TrainingMetrics metricObj = new TrainingMetrics(variable, value);
            metricObj.save();
        }else{
            for(TrainingMetrics metrics:existingRecords){
                if(metrics.variable.equals(variable)){
                    metrics.value = value;
                    metrics.save();
                }
            }
        }

    }

    /**
     * Chain step for ask-expert queries. If enabled, it posts the token to endpoint 10. If
     * disabled, it goes on to fetchAnnouncements.
     */
    public void fetchAskExpert() {
        try {
            boolean featureEnabled = isFeatureEnabled("ASK_EXPERT");
            if(featureEnabled){
                JSONObject json_body = new JSONObject();
                try {
                    json_body.put("token", token);
                    final HashMap<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    params.put("Content-Length", Integer.toString(json_body.toString().getBytes().length));
                    params.put("Content-Language", "en-US");
                    instance.postJsonRequest(Request.Method.POST, domain+instance.getEndpointUrl(10), json_body, params, new AskExpertResponseListener(LMP.this), new AskExpertErrorListener(LMP.this));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                fetchAnnouncements();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns each training's IltData sessions into Calendar rows through saveCalendarTraining. type
     * 0 marks classroom trainings and type 1 digital ones. A training without IltData adds
     * nothing, and a parse error skips only the rest of that training.
     */
    public void saveCalendarEvents(JSONArray d, int type) {
        for (int i = 0; i < d.length(); i++) {
            try {
                JSONObject training = d.getJSONObject(i);
                int id = training.getInt("id");
                String trainingName = training.getString("name");

                if (training.has("IltData")) {
                    JSONArray iltDataArr = training.getJSONArray("IltData");
                    int m = iltDataArr.length();
                    // These defaults of "-" are declared once per training. A classroom session
                    // overwrites them, and digital sessions keep "-".
                    String trainerName = "-", location = "-";
                    for (int j = 0; j < m; j++) {
                        JSONObject iltData = iltDataArr.getJSONObject(j);
                        if (type == 0) {
                            JSONObject trainer = iltData.getJSONObject("trainer");
                            JSONObject loc = iltData.getJSONObject("location");
                            trainerName = trainer.getString("name");
                            location = loc.getString("name");
                        }
                        String name = iltData.getString("IltName");
                        long startDate = iltData.getLong("startDate");
                        long endDate = iltData.getLong("endDate");
                        Long timestamp = System.currentTimeMillis() / 1000;
                        int dayCount = iltData.getInt("dayCount");
                        JSONArray trainingDatesArray = new JSONArray();
                        // Builds one MM/dd/yyyy string for each day of the session, in the device
                        // time zone. Each day is startDate in seconds plus k days of 86400
                        // seconds, then times 1000 for milliseconds. Example: dayCount 3 gives
                        // startDate, startDate+86400 and startDate+172800.
                        for (int k = 0; k < dayCount; k++) {
                            String date = "MM/dd/yyyy";
                            CharSequence formattedDate = DateFormat.format(date, startDate);
                            formattedDate.toString();
                            formattedDate = DateFormat.format(date, (startDate + (k * 86400)) * 1000);
                            trainingDatesArray.put(formattedDate.toString());
                        }

                        String trainingDates = trainingDatesArray.toString();
                        // Create a new map of values, where column names are the keys
                        ContentValues values = new ContentValues();
                        values.put("trainingID", id);
                        values.put("userID", userId);
                        values.put("timestamp", timestamp);
                        values.put("trainingName", name);
                        values.put("type", type);
                        values.put("trainingDates", trainingDates);
                        // The session name goes into the name column and the parent training's
                        // name into trainingName. The calendar row is keyed by training id.
                        saveCalendarTraining(id, timestamp, name, type, trainingDates, startDate, endDate, trainerName, location, trainingName);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Chain step for the calendar. If enabled, it posts the token to endpoint 12. If disabled, it
     * goes on to fetchAskExpert.
     */
    public void fetchCalendar() {
        try {
            boolean featureEnabled = isFeatureEnabled("CALENDAR");
            if(featureEnabled){
                JSONObject json_body = new JSONObject();
                try {
                    json_body.put("token", token);
                    final HashMap<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    params.put("Content-Length", Integer.toString(json_body.toString().getBytes().length));
                    params.put("Content-Language", "en-US");
                    instance.postJsonRequest(Request.Method.POST, domain+instance.getEndpointUrl(12), json_body, params, new CalendarResponseListener(LMP.this), new CalendarErrorListener(LMP.this));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                fetchAskExpert();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one boolean into the "user" preferences asynchronously, through its own editor rather
     * than the shared prefsEditor.
     */
    public void setBooleanPreference(String key, boolean value){
        SharedPreferences prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.apply();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Chain step for assessments. If enabled, it posts the token to endpoint 4. If disabled, it
     * goes on to fetchCalendar.
     */
    public void fetchAssessments() {
        try {
            boolean featureEnabled = isFeatureEnabled("ASSESSMENTS");
            if(featureEnabled){
                JSONObject json_body = new JSONObject();
                try {
                    json_body.put("token", token);
                    final HashMap<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    params.put("Content-Length", Integer.toString(json_body.toString().getBytes().length));
                    params.put("Content-Language", "en-US");
                    instance.postJsonRequest(Request.Method.POST, domain+instance.getEndpointUrl(4), json_body, params, new AssessmentsResponseListener(LMP.this), new AssessmentsErrorListener(LMP.this));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                fetchCalendar();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one int into the "user" preferences asynchronously, through its own editor.
     */
    public final void setIntPreference(String key, int value){
        SharedPreferences prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.apply();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Last step of the chain: it posts to endpoint 5. When the feature is disabled, or building
     * the request fails, it sends result code 0 to syncResultReceiver instead, so the receiver
     * learns the chain has ended.
     */
    public void fetchTrainings() {
        try {
            boolean featureEnabled = isFeatureEnabled("TRAINING");
            if(featureEnabled) {
                JSONObject json_body = new JSONObject();
                try {
                    // In metadata mode the request adds fetch_meta_data_only=1. The reply is then
                    // the lighter feed that saveTrainings and saveTrainingData handle without
                    // object counts.
                    if(instance.getPreferenceValue("TRAINING_DATA_OPTIMISATION") != null && instance.getPreferenceValue("TRAINING_DATA_OPTIMISATION").equalsIgnoreCase("1")) {
                        json_body.put("token", token);
                        json_body.put("fetch_meta_data_only", 1);
                    } else {
                        json_body.put("token", token);
                    }
                    final HashMap<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    params.put("Content-Length", Integer.toString(json_body.toString().getBytes().length));
                    params.put("Content-Language", "en-US");
                    String logTag = "TrainingURL: "+json_body;
                    instance.postJsonRequest(Request.Method.POST, domain+instance.getEndpointUrl(5), json_body, params, new SuccessListener(LMP.this), new TrainingsErrorListener(LMP.this));
                } catch (JSONException e) {
                    syncResultReceiver.send(0, resultBundle);
                    e.printStackTrace();
                }
            }else{
                syncResultReceiver.send(0, resultBundle);
            }
        } catch (JSONException e) {
            syncResultReceiver.send(0, resultBundle);
            e.printStackTrace();
        }
    }

    /**
     * Hands one background sync to ForegroundNetworkService when no sync is flagged as running and
     * a network is available. The intent names "sync_data", the same key that
     * processPendingSyncData reads and clearSyncData removes. Any exception, such as from the
     * network check, is caught and logged.
     */
    public void startAutoSyncService(Context context){
        try{

            if (!autoSyncStarted && RobotoTextView.utils.isNetworkAvailable()) {
                String logMsg = "startAutoSyncService() sync status: " + autoSyncStarted;
                Intent intent = new Intent(context, ForegroundNetworkService.class);
                intent.setAction("FOREGROUND_SERVICE_ACTION_SYNC");
                intent.putExtra("result_storage_key", "sync_data");
                intent.putExtra("domain", getInstanceUrl());
                ForegroundNetworkService.enqueueSync(this, intent);

            } else {
                String logMsg = "autoSyncStarted: " + autoSyncStarted;
            }
        }catch (Exception e){
            String errMsg = "startAutoSyncService() method error: " + e.getMessage();
            Log.e(logTag, errMsg);
        }
    }

    /**
     * Returns the awaited attempts of one training whose result has already been marked available.
     * Entries still waiting are left out.
     */
    public JSONArray getAwaitedResultsForTraining(long trainingId) throws JSONException {
        String logTag = "trainingId: "+trainingId;
        JSONArray attemptSet = getAwaitedAssessmentAttempts();
        logTag = "getAwaitedAssessmentAttempts:"+attemptSet;
        JSONArray trainingSpecificAttemptSet = new JSONArray();
        JSONObject attempt;
        for(int i=0, l=attemptSet.length(); i<l; i++){
            attempt = attemptSet.getJSONObject(i);
            String log2 = ""+attempt;
            String log3 = "trainingId: "+attempt.getLong("trainingId");
            String log4 = "resultAvailable: "+attempt.getBoolean("resultAvailable");
            if(attempt.getLong("trainingId") == trainingId && attempt.getBoolean("resultAvailable")){
                trainingSpecificAttemptSet.put(attempt);
            }
        }
        return trainingSpecificAttemptSet;
    }

    /**
     * Same as startAutoSyncService except that the caller picks the intent action. It shares the
     * autoSyncStarted guard.
     */
    public void startSyncService(Context context, String tagName){
        try{

            if (!autoSyncStarted && RobotoTextView.utils.isNetworkAvailable()) {
                String logMsg = "startAutoSyncService() sync status: " + autoSyncStarted;
                Intent intent = new Intent(context, ForegroundNetworkService.class);
                intent.setAction(tagName);
                intent.putExtra("result_storage_key", "sync_data");
                intent.putExtra("domain", getInstanceUrl());
                ForegroundNetworkService.enqueueSync(this, intent);

            } else {
                String logMsg = "autoSyncStarted: " + autoSyncStarted;
            }
        }catch (Exception e){
            String errMsg = "startAutoSyncService() method error: " + e.getMessage();
            Log.e(logTag, errMsg);
        }
    }

    /**
     * Reads the awaited-attempt list and returns an empty array when the key is absent. A stored
     * string that is not a JSON array throws JSONException to the caller.
     */
    public JSONArray getAwaitedAssessmentAttempts() throws JSONException {
        JSONArray attemptSet = new JSONArray();
        if(prefs.contains("KEY_ASSESSMENT_ATTEMPT_AWAITED")){
            String attemptStr = prefs.getString("KEY_ASSESSMENT_ATTEMPT_AWAITED", null);
            if(attemptStr != null){
                attemptSet = new JSONArray(attemptStr);
            }
        }
        return attemptSet;
    }

    /**
     * Stores the current time in seconds in the default preferences, not the "user" file the rest
     * of this class uses.
     */
    public void saveLastLoginTimestamp(Context context) {
        SharedPreferences defPref = PreferenceManager.getDefaultSharedPreferences(context);
        long timeStamp = System.currentTimeMillis() / 1000;

        SharedPreferences.Editor editor = defPref.edit();
        editor.putLong("lastLoginTimestamp", timeStamp);
        editor.apply();
        String timestampStr = "lastSyncTimestamp: " + PreferenceManager.getDefaultSharedPreferences(LMP.this).getLong("lastLoginTimestamp", -1);

    }

    /**
     * Sends any local course and paper progress to endpoint 8 and then logs the user out. The
     * token and user id are re-read from preferences into locals, which shadow the fields.
     */
    public void syncDataToServer() {
        SharedPreferences prefs = LMP.this.getSharedPreferences("user", Context.MODE_PRIVATE);

        String token = prefs.getString("token", null);
        long userId = prefs.getInt("id", -1);

        // The pending inbound payload is dropped first, so nothing from the old session is
        // replayed after logout.
        clearSyncData();

        // Get course & assessment data
        JSONArray courseData = RobotoTextView.utils.getCourseSyncData(userId, token);
        JSONArray paperData = RobotoTextView.utils.getPaperSyncData(userId);

        // A request goes out only when at least one of the two arrays exists. With neither, the
        // method logs out straight away.
        if (courseData != null || paperData != null) {
            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("token", token);
                jsonBody.put("courseData", courseData);
                jsonBody.put("paperData", paperData);
                jsonBody.put("old_api_sync", 1);
                String serverUrl = instance.getInstanceUrl();
                instance.postJsonAsync(serverUrl+instance.getEndpointUrl(8), jsonBody, SyncSuccessListener.INSTANCE, SyncErrorListener.INSTANCE);
                // logout runs right after the request is queued, not in SyncSuccessListener. The
                // body was already built, so deleting the local tables does not change what is
                // sent.
                instance.logout();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            instance.logout();
        }
    }

    /**
     * Replays a payload stored under "sync_data" into the database. Its sections are handled in a
     * fixed order: course, assessment, ask_expert, announcement, calendar and training. A
     * JSONException in one section skips all the sections after it. The key is removed at the end
     * whether or not parsing succeeded.
     */
    public void processPendingSyncData() {
        if(!prefs.contains("sync_data")) {
            return;
        }
        String syncData = prefs.getString("sync_data", null);
        if(syncData == null) {
            return;
        }

        try {
            JSONObject allSyncData = new JSONObject(syncData);
            int errorCount = SyncRequests.NO_FLAGS;

            if(allSyncData.has("course")){
                saveCourseData(allSyncData.getJSONObject("course"));
            }

            if(allSyncData.has("assessment")){
                saveAssessmentData(allSyncData.getJSONObject("assessment"));
            }

            if(allSyncData.has("ask_expert")){
                saveAskExpertQueries(allSyncData.getJSONObject("ask_expert").toString());
            }

            if(allSyncData.has("announcement")){
                saveAnnouncements(allSyncData.getJSONObject("announcement").toString());
            }

            if(allSyncData.has("calendar")){
                saveCalendar(allSyncData.getJSONObject("calendar"));
            }

            if (allSyncData.has("training")) {
                JSONObject trainingData = allSyncData.getJSONObject("training");
                // The training section is stored only when its MD5 differs from the hash kept
                // under KEY_TRAINING_RESPONSE_HASH. An identical feed is skipped, and so is its
                // pruning of removed trainings.
                boolean trainingsUpdated = hasHashChanged("KEY_TRAINING_RESPONSE_HASH", trainingData.toString());
                if(trainingsUpdated){
                    processSyncData(trainingData.toString());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs outside the try, so a malformed payload is also discarded rather than retried on
        // every call.
        prefsEditor.remove("sync_data");
        prefsEditor.apply();
    }

    /**
     * Maps an endpoint code to a path relative to the instance URL, adding the MOBIUS_VERSION
     * manifest value after "api_v". Example: version "2" with code 5 gives
     * "index.php?r=mobile/api_v2/jxGetTrainingManifest". A null version becomes "", giving
     * "api_v". A code with no case, such as 1, returns null.
     */
    public String getEndpointUrl(int endPoint) {
        String mobiusVersion = instance.getMobiusVersion();
        if (mobiusVersion == null) {
            mobiusVersion = "";
        }


        String url = null;
        switch (endPoint) {
            case 27:
                url = "index.php?r=mobile/api_v"+mobiusVersion+"/jxGetNotificationData";
                break;
            case 2:
                url = "index.php?r=mobile/api_v"+mobiusVersion+"/jxAuthenticate";
                break;
            case 20:
                url = "index.php?r=mobile/api_v"+mobiusVersion+"/jxCheckTokenValidity";
                break;
            case 28:
                url = "index.php?r=mobile/api_v"+mobiusVersion+"/jxFetchToken";
                break;
            case 3:
                url = "index.php?r=mobile/api_v"+mobiusVersion+"/jxGetCourses";
                break;
            case 4:
                url = "index.php?r=mobile/api_v"+mobiusVersion+"/jxGetPapers";
                break;

            case 5:
                url = "index.php?r=mobile/api_v"+mobiusVersion+"/jxGetTrainingManifest";
                break;

            case 6:
                url = "index.php?r=mobile/api_v"+mobiusVersion+"/getContent";
                break;
            case 7:
                url = "index.php?r=mobile/api_v"+mobiusVersion+"/jxResetPassword";
                break;
            case 8:
                url = "index.php?r=mobile/api_v"+mobiusVersion+"/jxForwardSync";
                break;
            case 9:
                url = "index.php?r=mobile/api_v"+mobiusVersion+"/jxGetAnnouncements";
                break;
            case 10:
                url = "index.php?r=mobile/api_v"+mobiusVersion+"/jxGetAskExpertQuery";
                break;
            case 11:
                url = "index.php?r=mobile/api_v"+mobiusVersion+"/jxAskExpertQuery";
                break;
            case 12:
                url = "index.php?r=mobile/api_v"+mobiusVersion+"/jxGetCalendar";
                break;
            case 13:
                url = "index.php?r=mobile/api_v"+mobiusVersion+"/jxGetLibrary";
                break;
            case 14:
                url = "index.php?r=mobile/api_v"+mobiusVersion+"/jxGetPaperData";
                break;
            case 15:
                url = "index.php?r=mobile/api_v"+mobiusVersion+"/jxSetLibraryClicks";
                break;
            case 16:
                url = "index.php?r=mobile/api_v"+mobiusVersion+"/jxGetPaperPreviousAttempts";
                break;
            case 17:
                url = "index.php?r=mobile/api_v"+mobiusVersion+"/jxRegisterUser";
                break;
            case 18:
                url = "index.php?r=mobile/api_v"+mobiusVersion+"/jxGetLeaderboard";
                break;

            case 19:
                url = "index.php?r=mobile/api_v"+mobiusVersion+"/jxCourseAutoDeletionData";
                break;
            case 21:
                url = "index.php?r=mobile/api_v"+mobiusVersion+"/AskExpertMediaQuery";
                break;

            // The only path without the version. It ends in "mediaID=" because callers append a
            // document id and then "&token=".
            case 22:
                url = "index.php?r=test/play/getMobileFile&mediaID=";
                break;

            case 23:
                url = "index.php?r=mobile/api_v"+mobiusVersion+"/jxAssetAccess";
                break;
            case 24:
                url = "index.php?r=mobile/api_v"+mobiusVersion+"/jxSaveCourseAttemptDetails";
                break;
            case 25:
                url = "index.php?r=mobile/api_v"+mobiusVersion+"/jxGetCourseDetails";
                break;
            case 26:
                url = "index.php?r=mobile/api_v"+mobiusVersion+"/jxPdlSearch";
                break;
        }
        return url;
    }

    /**
     * Loads the string table for the language stored in the userSelectedLanguage preference. The
     * translations preference is a JSON array of {language, text} objects, where text is a JSON
     * map. If several entries match, the last one wins. A missing translations preference leaves
     * any previous table in place.
     */
    public void loadTranslations(){
        language = getPreferenceValue("userSelectedLanguage");
        String translationJsonString = getPreferenceValue("translations");
        if(translationJsonString == null){
            return;
        }
        try{
            JSONArray translationJson = new JSONArray(translationJsonString);
            for(int i=0; i<translationJson.length(); i++){
                JSONObject obj = translationJson.getJSONObject(i);
                String lang = obj.getString("language");
                if(lang.equals(language)){
                    String dataString = obj.getString("text");
                    JsonMapper mapper = new JsonMapper();
                    translations = mapper.fromJson(dataString, HashMap.class);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Counts course training objects the user has completed. Each TrainingObjectCourse row is
     * checked once against its Course type. A SCORM course (type 1) needs at least one record with
     * status completed or passed. A type 2 course, or one with no Course row, needs any
     * CourseOtherRecord. Any other type is never counted. Example: passed SCORM, type 2 without
     * records, missing course with one record gives 2.
     */
    public int countCompletedCourses(){

        int completedCourseCount = 0;

        List<TrainingObjectCourse> trainingObjectCourseList = TrainingObjectCourse.listAll(TrainingObjectCourse.class);
        if (trainingObjectCourseList.isEmpty()) {
            return 0;
        }

        int tCount = trainingObjectCourseList.size();

        for(int i=0; i<tCount; i++){
            //check if course type is SCORM or type 2, if SCORM then check if record is passed, if type 2 then if a record is present then course is completed
            List<Course> courseList = Course.findWithQuery(Course.class, "SELECT * FROM course WHERE id = ?", String.valueOf(trainingObjectCourseList.get(i).courseId));
            if(courseList == null || courseList.size() == 0) {
                // without a course row, an attempt record counts as completion
                List<CourseOtherRecord> records = CourseOtherRecord.findWithQuery(CourseOtherRecord.class, "SELECT * FROM course_other_record WHERE training_object_id = ?", String.valueOf(trainingObjectCourseList.get(i).trainingObjectId));
                if(records.isEmpty()) {
                    continue;
                }
                completedCourseCount++;
            } else if(courseList.get(0).type == 1) {
                //find only successful records for course type SCORM
                List<CourseScormRecord> records = CourseScormRecord.findWithQuery(CourseScormRecord.class, "SELECT * FROM course_scorm_record WHERE training_object_id = ? AND status IN ('completed', 'passed')", String.valueOf(trainingObjectCourseList.get(i).trainingObjectId));
                if(records.size() > 0) {
                    completedCourseCount++;
                }
            } else if(courseList.get(0).type == 2) {
                List<CourseOtherRecord> records = CourseOtherRecord.findWithQuery(CourseOtherRecord.class, "SELECT * FROM course_other_record WHERE training_object_id = ?", String.valueOf(trainingObjectCourseList.get(i).trainingObjectId));
                if(records.isEmpty()) {
                    continue;
                }
                completedCourseCount++;
            }
        }
        String logTag = ""+completedCourseCount;
        return completedCourseCount;
    }

    /**
     * Counts paper training objects with at least one record whose result is 'Passed' and whose
     * status is not 3. Several passing attempts on one object still count once.
     */
    public int countPassedPapers(){

        int passedCourseCount = 0;

        List<TrainingObjectPaper> trainingObjectPaperList = TrainingObjectPaper.listAll(TrainingObjectPaper.class);
        if (trainingObjectPaperList.isEmpty()) {
            return 0;
        }

        int tCount = trainingObjectPaperList.size();

        for(int i=0; i<tCount; i++){
            //find only successful records
            List<UserPaperRecord> records = UserPaperRecord.findWithQuery(UserPaperRecord.class, "SELECT * FROM user_paper_record WHERE training_object_id = ? AND result = 'Passed' AND status != 3", String.valueOf(trainingObjectPaperList.get(i).trainingObjectId));

            if(records.size() > 0) {
                passedCourseCount++;
            }
        }
        String logTag = ""+passedCourseCount;
        return passedCourseCount;

    }

    /**
     * Reads MOBIUS_VERSION from the application's manifest meta-data. It returns "" when the
     * package or the meta-data bundle is missing, and null when the bundle exists but lacks the
     * key.
     */
    public String getMobiusVersion() {
        String version_name = "";
        try {
            PackageManager pm = getApplicationContext().getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            version_name = ai.metaData.getString("MOBIUS_VERSION");
        } catch (PackageManager.NameNotFoundException|NullPointerException e) {
            e.printStackTrace();
        }
        return version_name;
    }

    /**
     * Returns the stored instance_url preference or null. The fetch and request methods prefix
     * endpoint paths with it.
     */
    public String getInstanceUrl(){
        List<Preference> list;
        String where = "variable=?";
        String[] params = new String[]{"instance_url"};
        list = Preference.find(Preference.class, where, params);
        if(list.isEmpty()){
            return null;
        }
        return list.get(0).value;
    }

    /**
     * Builds the file path <app dir named folderPath>/<documentId>/<documentTitle>, creating both
     * directories. It returns null when either directory cannot be created, and null when the
     * title resolves outside the document's own directory.
     */
    public final String getDocumentPath(String folderPath, long documentId, String documentTitle){
        // Create root directory
        File rootDir = getApplicationContext().getDir(folderPath, Context.MODE_PRIVATE);
        if(!rootDir.exists()){
            boolean status = rootDir.mkdir();
            if(!status){
                return null;
            }
        }
        // Create child directory
        File childDir = new File(rootDir, String.valueOf(documentId));
        if(!childDir.exists()){
            boolean status = childDir.mkdir();
            if(!status){
                return null;
            }
        }
        File documentFile = new File(childDir, documentTitle);
        try {
            String childPath = childDir.getCanonicalPath() + File.separator;
            // Compares canonical paths, so a title such as "../other" or "a/../../b" resolves
            // outside childDir and gives null. The trailing separator stops a sibling like "12x"
            // from passing for "12".
            if(!documentFile.getCanonicalPath().startsWith(childPath)){
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return documentFile.getAbsolutePath();
    }

    /**
     * Adds "version" to the caller's body and replaces Content-Length in the caller's headers map
     * before copying it, so the header counts the version field too. Requests share the
     * RequestQueue that onCreate makes.
     */
    public void postJsonRequest(int method, final String url, JSONObject jsonBody, final Map<String, String> headers, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        String logTag = "LMP <postJsonRequest> : url for sync" + url;
        String versionname = instance.getMobiusVersion();
        try {
            jsonBody.put("version", versionname);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        headers.put("Content-Length", Integer.toString(jsonBody.toString().getBytes().length));

        // The request keeps its own copy, so later changes to the caller's map do not reach this
        // request's headers.
        final Map<String, String> headersCopy = new HashMap<>(headers);

        JsonObjectRequest request = new JsonObjectRequest(method, url, jsonBody, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                return headersCopy;
            }
        };

        // 60 s socket timeout with one retry. With a backoff multiplier of 1.0, Volley doubles the
        // timeout, so the retry waits up to 120 s.
        int socketTimeout = 60000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        request.setRetryPolicy(policy);
        String msg = "Request : "+request;
        requestQueue.add(request);
    }

    /**
     * Posts a multipart upload of the query text, subject, notes and images with the same 60 s,
     * one-retry policy. The caller's listener is wrapped in UploadResponseListener, and the
     * headers are copied.
     */
    public void uploadMultipartRequest(String url, final String userAnswer, String notes, String querySubject, final Map headers, List images, Response.Listener responseListener, final Response.ErrorListener errorListener) {

        final Map<String, String> headersCopy = new HashMap<>(headers);
        MultipartImageRequest request = new MultipartImageRequest(this, Request.Method.POST, url, headersCopy, new UploadResponseListener(responseListener), errorListener, querySubject, notes, userAnswer, images);

        int socketTimeout = 60000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        request.setRetryPolicy(policy);
        String msg = "Request : "+request;
        requestQueue.add(request);

    }

    /**
     * Looks up the first Preference row with this variable. Both a missing row and any exception
     * give null, so callers check for null before comparing.
     */
    public String getPreferenceValue(String variable){
        try{
            List<Preference> list;
            String where = "variable=?";
            String[] params = new String[]{variable};
            list = Preference.find(Preference.class, where, params);
            if(list.isEmpty()){
                return null;
            }
            return list.get(0).value;
        }catch(Exception e){
            return null;
        }
    }

    /**
     * The preference value must be a JSON object with a "label" field, which is returned raw for
     * English and run through translate otherwise. A missing row gives null. A value that is not
     * JSON, or has no label, throws JSONException.
     */
    public String getPreferenceLabel(String variable) throws JSONException {
        List<Preference> list;
        String where = "variable=?";
        String[] params = new String[]{variable};
        list = Preference.find(Preference.class, where, params);
        if(list.isEmpty()){
            return null;
        }
        JSONObject preferenceData = new JSONObject(list.get(0).value);

        if("English".equals(language)){
            return preferenceData.getString("label");
        }else{
           return String.valueOf(translate(preferenceData.getString("label")));
        }
    }

    /**
     * Creates the user-to-training-object link once. Later calls for the same pair leave the first
     * row and its timestamps untouched.
     */
    public final void saveUserTrainingObject(int userId, int trainingObjectId, long timestamp){
        List<UserTrainingObject> list = UserTrainingObject.find(
                UserTrainingObject.class,
                "user_id=? and training_object_id=?",
                String.valueOf(userId),
                String.valueOf(trainingObjectId)
        );
        if(!list.isEmpty()){
            return;
        }
        UserTrainingObject userTrainingObject = new UserTrainingObject(userId, trainingObjectId, timestamp, timestamp);
        userTrainingObject.save();
    }

    /**
     * Clears user's data on logout.
     */
    public void clearAllUserData(){
        // Must run before User.deleteAll, because deleteUserFiles finds the directories to remove
        // from the login ids in the User table.
        deleteUserFiles();
        clearSyncData();
        // Unlike clearSessionData, this also drops all Preference rows, including instance_url,
        // feature flags and translations.
        Preference.deleteAll(Preference.class);
        User.deleteAll(User.class);
        TrainingObject.deleteAll(TrainingObject.class);
        TrainingObjectCourse.deleteAll(TrainingObjectCourse.class);
        Course.deleteAll(Course.class);
        CourseScormRecord.deleteAll(CourseScormRecord.class);
        CourseScormTrack.deleteAll(CourseScormTrack.class);
        TrainingObjectPaper.deleteAll(TrainingObjectPaper.class);
        Paper.deleteAll(Paper.class);
        PaperParameter.deleteAll(PaperParameter.class);
        Section.deleteAll(Section.class);
        Question.deleteAll(Question.class);
        Answer.deleteAll(Answer.class);
        UserPaperRecord.deleteAll(UserPaperRecord.class);
        UserPaperAllocated.deleteAll(UserPaperAllocated.class);
        PaperState.deleteAll(PaperState.class);
        Calendar.deleteAll(Calendar.class);
        UserTraining.deleteAll(UserTraining.class);
        UserTrainingObject.deleteAll(UserTrainingObject.class);
        UserQueryReply.deleteAll(UserQueryReply.class);
        Announcement.deleteAll(Announcement.class);
        Dependency.deleteAll(Dependency.class);

        Training.deleteAll(Training.class);
        TrainingCategory.deleteAll(TrainingCategory.class);
        com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseDownloadStatus.deleteAll(com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseDownloadStatus.class);
        UserTrainingCompletion.deleteAll(UserTrainingCompletion.class);

        AskExpertDocument.deleteAll(AskExpertDocument.class);
        Document.deleteAll(Document.class);

    }

    /**
     * Deletes user's files
     */
    public final void deleteUserFiles(){
        // Get all the known user(s)
        List<User> users = User.listAll(User.class);
        // With no User rows the method returns before deleting the shared "documents" directory as
        // well.
        if(users.isEmpty()){
            return;
        }
        // Check if user's file are present
        for(User user: users) {
            // Check in '/Download' folder
            String userDirPath = Environment.getExternalStorageDirectory().getPath() + "/Download/" + user.loginId;
            boolean deleted = deleteFileRecursive(userDirPath);
            // The first failure ends the method, so later users and the documents directory are
            // left untouched.
            if(!deleted) {
                return;
            }
            // Check in application private directory
            userDirPath = getDir(user.loginId, Context.MODE_PRIVATE).getAbsolutePath();
            deleted = deleteFileRecursive(userDirPath);
            if(!deleted) {
                return;
            }
        }

        try {
            //delete all documents folder from app's local storage
            String userDirPath = getDir("documents", MODE_PRIVATE).getAbsolutePath();
            boolean deleted = deleteFileRecursive(userDirPath);
            if(!deleted) {
                return;
            }
        } catch (Exception e) {
            String msg = e.getMessage();
        }
    }

    /**
     * Same wipe as clearAllUserData except that Preference rows survive, so instance_url and
     * feature flags remain for the next sign-in.
     */
    public void clearSessionData(){
        deleteUserFiles();
        clearSyncData();
        User.deleteAll(User.class);
        TrainingObject.deleteAll(TrainingObject.class);
        TrainingObjectCourse.deleteAll(TrainingObjectCourse.class);
        Course.deleteAll(Course.class);
        CourseScormRecord.deleteAll(CourseScormRecord.class);
        CourseScormTrack.deleteAll(CourseScormTrack.class);
        TrainingObjectPaper.deleteAll(TrainingObjectPaper.class);
        Paper.deleteAll(Paper.class);
        PaperParameter.deleteAll(PaperParameter.class);
        Section.deleteAll(Section.class);
        Question.deleteAll(Question.class);
        Answer.deleteAll(Answer.class);
        UserPaperRecord.deleteAll(UserPaperRecord.class);
        UserPaperAllocated.deleteAll(UserPaperAllocated.class);
        PaperState.deleteAll(PaperState.class);
        Calendar.deleteAll(Calendar.class);
        UserTraining.deleteAll(UserTraining.class);
        UserTrainingObject.deleteAll(UserTrainingObject.class);
        UserQueryReply.deleteAll(UserQueryReply.class);
        Announcement.deleteAll(Announcement.class);
        Dependency.deleteAll(Dependency.class);

        Training.deleteAll(Training.class);
        TrainingCategory.deleteAll(TrainingCategory.class);
        com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseDownloadStatus.deleteAll(com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseDownloadStatus.class);
        UserTrainingCompletion.deleteAll(UserTrainingCompletion.class);

        AskExpertDocument.deleteAll(AskExpertDocument.class);
        Document.deleteAll(Document.class);

    }

    /**
     * Deletes a file or directory depth first, building each child path from the given path. A
     * missing path counts as success. Any child that cannot be deleted stops the walk and returns
     * false, and earlier siblings stay deleted.
     */
    public final boolean deleteFileRecursive(String path) {
        File file = new File(path);
        if(!file.exists()) {
            return true;
        }
        if(file.isDirectory()) {
            File[] subFiles = file.listFiles();
            if(subFiles != null) {
                for(File subFile: subFiles) {
                    String subFilePath = new StringBuilder(path).append("/").append(subFile.getName()).toString();
                    boolean status = deleteFileRecursive(subFilePath);
                    if(!status) {
                        return false;
                    }
                }
                return file.delete();
            }
            return true;
        }
        return file.delete();
    }

    /**
     * Reports whether responseString differs from the hash last stored under key, and records the
     * new hash when it does. The hash is the MD5 of the US-ASCII bytes as lowercase hex,
     * left-padded to 32 characters, which is 16 bytes times 2.
     */
    public boolean hasHashChanged(String key, String responseString){
        String hash = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = responseString.getBytes(Charset.forName("US-ASCII"));
            md.update(bytes,0,bytes.length);
            byte[] magnitude = md.digest();
            BigInteger bi = new BigInteger(1, magnitude);
            // Left-padding keeps leading zero bytes. Example: a digest whose first byte is 0x05
            // starts with "05", not "5".
            String hex = String.format("%0" + (magnitude.length << 1) + "x", bi);
            hash = hex;
        }catch (NoSuchAlgorithmException e){
            e.printStackTrace();
        }

        // The first time a key is seen, the hash is stored and true is returned.
        if(!prefs.contains(key)){
            prefsEditor.putString(key, hash);
            prefsEditor.apply();
            return true;
        }
        String savedHash = prefs.getString(key, "");
        // A stored empty hash, or an empty current hash after a missing MD5 provider, always
        // reports a change and stores nothing.
        if(savedHash.equalsIgnoreCase("")){
            return true;
        }
        if(hash.equalsIgnoreCase(""))
            return true;
        if(hash.equalsIgnoreCase(savedHash)){
            return false;
        }
        prefsEditor.putString(key, hash);
        prefsEditor.apply();
        return true;
    }

    /**
     * Drops the training-related tables but keeps Preference, User and CourseDownloadStatus rows
     * and all files.
     */
    public final void deleteTrainingTables(){
        TrainingObject.deleteAll(TrainingObject.class);
        TrainingObjectCourse.deleteAll(TrainingObjectCourse.class);
        Course.deleteAll(Course.class);
        CourseScormRecord.deleteAll(CourseScormRecord.class);
        CourseScormTrack.deleteAll(CourseScormTrack.class);
        TrainingObjectPaper.deleteAll(TrainingObjectPaper.class);
        Paper.deleteAll(Paper.class);
        PaperParameter.deleteAll(PaperParameter.class);
        Section.deleteAll(Section.class);
        Question.deleteAll(Question.class);
        Answer.deleteAll(Answer.class);
        UserPaperRecord.deleteAll(UserPaperRecord.class);
        UserPaperAllocated.deleteAll(UserPaperAllocated.class);
        PaperState.deleteAll(PaperState.class);
        Calendar.deleteAll(Calendar.class);
        UserTraining.deleteAll(UserTraining.class);
        UserTrainingObject.deleteAll(UserTrainingObject.class);
        UserQueryReply.deleteAll(UserQueryReply.class);
        Announcement.deleteAll(Announcement.class);
        Dependency.deleteAll(Dependency.class);

        Training.deleteAll(Training.class);
        TrainingCategory.deleteAll(TrainingCategory.class);
        UserTrainingCompletion.deleteAll(UserTrainingCompletion.class);

        AskExpertDocument.deleteAll(AskExpertDocument.class);
        Document.deleteAll(Document.class);

    }

    /**
     * Reads a Preference whose value is a JSON object with an "enabled" flag. A missing row gives
     * false. A value that is not JSON, or lacks the flag, throws JSONException.
     */
    public boolean getBooleanPreference(String variable) throws JSONException {
        List<Preference> list = Preference.find(Preference.class, "variable=?", variable);
        if(list.isEmpty()){
            return false;
        }
        JSONObject preferenceData = new JSONObject(list.get(0).value);
        return preferenceData.getBoolean("enabled");
    }

    /**
     * Every fetch step calls this. Its JSONException propagates, and each caller catches it
     * without moving on to the next step.
     */
    public final boolean isFeatureEnabled(String preferenceKey) throws JSONException {
        boolean featureEnabled = instance.getBooleanPreference(preferenceKey);
        return featureEnabled;
    }

    /**
     * Hands a validation job of the given type for one asset id to ForegroundNetworkService. It
     * does so only when no validation is flagged as running and a network is available.
     */
    public void startTrainingObjectValidation(Context context, String validationType, String assetId){

        if (!trainingValidationStarted && RobotoTextView.utils.isNetworkAvailable()) {
            String logMsg = "startTrainingObjectValidation() validation status: " + trainingValidationStarted;
            Intent intent = new Intent(context, ForegroundNetworkService.class);
            intent.setAction("FOREGROUND_SERVICE_ACTION_TRAINING_OBJECT_VALIDATION");
            intent.putExtra("type", validationType);
            intent.putExtra("assetId", assetId);
            intent.putExtra("domain", getInstanceUrl());
            ForegroundNetworkService.enqueueSync(this, intent);
        } else {
            String logMsg = "trainingValidationStarted: " + trainingValidationStarted;
        }

    }

    /**
     * Flags the session as logged out, sets the saved fragment to -9999, wipes all tables,
     * preferences and user files, then opens SetupActivity with VERSION_EROOR=1.
     */
    public void logout(){
        SyncFragment.setEmptyListMessages(0);

        setBooleanPreference("isLoggedIn", false);
        setIntPreference("fragment", -9999);
        instance.clearAllUserData();
        Intent intent = new Intent(this, SetupActivity.class);
        intent.putExtra("VERSION_EROOR", 1);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    /**
     * Deletes the local attempts and allocated questions of one paper training object, then its
     * TrainingObjectPaper rows. It returns true when something was removed. It returns false when
     * there are no paper rows, when unsynced records exist, or on any exception.
     */
    public final boolean deletePaperTrainingObjectData(long trainingObjectId){
        try {
            List<TrainingObjectPaper> trainingObjectPapers =
                    TrainingObjectPaper.find(TrainingObjectPaper.class, "training_object_id=?", String.valueOf(trainingObjectId));
            if(trainingObjectPapers.isEmpty()){
                return false;
            }
            boolean deleted = false;
            for(TrainingObjectPaper trainingObjectPaper: trainingObjectPapers) {
                // Don't delete if user paper records are not synced
                List<UserPaperRecord> nonSyncedRecords = UserPaperRecord.find(
                        UserPaperRecord.class,
                        "training_object_id=? AND synced=0",
                        String.valueOf(trainingObjectId)
                );
                // Any record with synced=0 stops deletion for the whole object. The paper row and
                // its attempts stay until they have been sent.
                if(!nonSyncedRecords.isEmpty()){
                    break;
                }
                // Get all the user paper attempts from local database
                List<UserPaperRecord> userPaperRecords = UserPaperRecord.find(
                        UserPaperRecord.class, "training_object_id=? ", String.valueOf(trainingObjectId)
                );
                // With no attempts the paper row is deleted and true is returned at once, so any
                // further rows for this object are left.
                if(userPaperRecords.isEmpty()){
                    trainingObjectPaper.delete();
                    return true;
                }
                for(UserPaperRecord userPaperRecord: userPaperRecords){
                    SugarRecord.deleteAll(UserPaperAllocated.class, "upr_id=?", String.valueOf(userPaperRecord.getId()));
                    userPaperRecord.delete();
                    deleted = true;
                }
                if(!deleted){
                    continue;
                }
                trainingObjectPaper.delete();
                deleted = true;
            }
            return deleted;
        }catch (Exception exc){
            String msg = "mDeleteAssessmentDataFromTables() error: "+exc.getMessage();
            Log.e(logTag, msg);
        }
        return false;
    }

    /**
     * Stores one assessment and everything it links to. Server history is synced first. After that
     * come the Paper, a PaperParameter if none exists, the sections, the TrainingObjectPaper, the
     * TrainingObject, its dependency and the user link. A JSONException on a required field stops
     * the remaining steps for this assessment only.
     */
    public final void saveAssessment(int userId, JSONObject assessment, int trainingId) {
        try {
            String name = "";
            String sessionName = "";
            int id = assessment.getInt("id");
            // With session_name present, name stays empty. The paper is then titled by
            // template_name and the training object paper by the session name.
            if(assessment.has("session_name")){
                sessionName = assessment.getString("session_name");
            }else{
                name = assessment.getString("name");
            }

            String templateName = "";
            String surveyMode = "0";
            String mandatoryMode = String.valueOf(0);
            if (assessment.has("template_name")) {
                templateName = assessment.getString("template_name");
            }
            if (assessment.has("survey_mode")) {
                surveyMode = assessment.getString("survey_mode");
            }
            if (assessment.has("mandatory_mode")) {
                mandatoryMode = assessment.getString("mandatory_mode");
            }
            int timeLimit = assessment.getInt("duration");
            String instructions = assessment.getString("instruction");
            int startDate = assessment.getInt("start_time");
            int endDate = assessment.getInt("end_time");
            JSONArray sections = assessment.getJSONArray("sections");
            int maxAttempts = assessment.getInt("max_attempts");
            int trainingObjectId = assessment.getInt("training_object_id");
            int trainingObjectPaperId = assessment.getInt("training_object_paper_id");
            int type = assessment.getInt("training_object_type");
            // Optional settings default here: survey and mandatory modes to "0", back_tracing to
            // 1, and learning minutes and mobile compatibility to null.
            int backTracing = assessment.has("back_tracing") ? assessment.getInt("back_tracing") : 1;

            String learningMinutes = null;
            if(assessment.has("learning_minutes")){
                learningMinutes = assessment.getString("learning_minutes");
            }
            String isMobileCompatible = null;
            if(assessment.has("is_mobile_compatible")){
                isMobileCompatible = assessment.getString("is_mobile_compatible");
            }

            JSONArray dependencies = null;
            if(assessment.has("dependency")){
                dependencies = assessment.getJSONArray("dependency");
            }
            JSONArray previousAttempts = null;
            if(assessment.has("previous_attempts") && !assessment.isNull("previous_attempts")){
                previousAttempts = assessment.getJSONArray("previous_attempts");
            }

            // History is stored before the paper rows exist. Finished attempts found here are
            // collected in pendingResultIds for saveAssessments.
            if(previousAttempts != null) {
                syncPreviousAttempts(trainingObjectId, previousAttempts, userId);
            }

            long timestamp = System.currentTimeMillis() / 1000;

            /*** Save paper ***/
            if(name.isEmpty()){
                savePaper(id, templateName, timestamp);
            }else{
                savePaper(id, name, timestamp);
            }

            String templateShowTags = assessment.has("show_tags") ? assessment.getString("show_tags") : null;
            String templateAttemptedQStatus = assessment.has("attempted_question_status") ? assessment.getString("attempted_question_status") : null;
            String templateReviewPostPaper = assessment.has("review_post_paper") ? assessment.getString("review_post_paper") : null;

            long maxAttemptsCount = maxAttempts;

            /*** Save paper parameter ***/
            List<PaperParameter> paperParameterList = PaperParameter.find(PaperParameter.class, "regular_paper_id=?", String.valueOf(id));
            // Parameters are written only on first sight of a paper. Later changes to duration,
            // attempts or instructions on the server do not update this row.
            if(paperParameterList.isEmpty()) {
                PaperParameter parameter = new PaperParameter(id, timeLimit, maxAttemptsCount, timestamp, timestamp, instructions, backTracing, surveyMode, mandatoryMode, templateShowTags, templateAttemptedQStatus, templateReviewPostPaper);
                parameter.save();
            }

            /*** Save sections ***/
            saveSections(sections, id, timestamp);

            /*** Save training object paper ***/
            if(name.isEmpty()){
                // The TrainingObjectPaper row gets the session name for session-based assessments
                // and the plain name otherwise.
                saveTrainingObjectPaper(trainingObjectPaperId, trainingObjectId, id, sessionName, startDate, endDate, timestamp, learningMinutes, isMobileCompatible);
            }else{
                saveTrainingObjectPaper(trainingObjectPaperId, trainingObjectId, id, name, startDate, endDate, timestamp, learningMinutes, isMobileCompatible);
            }

            /*** Save training object ***/
            saveTrainingObject(trainingObjectId, type, trainingId, timestamp);

            /*** Save dependency ***/
            saveDependencies(trainingObjectId, dependencies);

            // Dependencies are saved after saveTrainingObject, because saveTrainingObject resets
            // dependencyId to -1 and updateDependencyId needs the object row to exist.
            saveUserTrainingObject(userId, trainingObjectId, timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the local attempts of one course training object, then its TrainingObjectCourse
     * rows. SCORM courses (type 1) lose their records and tracks, and other types lose their
     * CourseOtherRecord rows. It returns true when a row was removed, and false when there is
     * none, when unsynced records exist, or on any exception.
     */
    public final boolean deleteCourseTrainingObjectData(long trainingObjectId){
        try{
            List<TrainingObjectCourse> trainingObjectCourses =
                    TrainingObjectCourse.find(TrainingObjectCourse.class, "training_object_id = ?", String.valueOf(trainingObjectId));
            if(trainingObjectCourses.isEmpty()){
                return false;
            }
            boolean deleted = false;
            for(TrainingObjectCourse trainingObjectCourse: trainingObjectCourses) {
                Course course = Course.findById(Course.class, trainingObjectCourse.courseId);
                // A link whose Course row is gone is dropped at once, returning true without
                // checking attempts.
                if(course == null){
                    trainingObjectCourse.delete();
                    return true;
                }
                if(course.type == 1) {
                    // Don't delete if course scorm records are not synced
                    List<CourseScormRecord> nonSyncedRecords = CourseScormRecord.findWithQuery(
                            CourseScormRecord.class,
                            "SELECT * FROM course_scorm_record WHERE training_object_id=? AND synced=0",
                            String.valueOf(trainingObjectId)
                    );
                    // Unsynced SCORM attempts stop the loop and leave the course row in place,
                    // keeping the current value of deleted.
                    if(!nonSyncedRecords.isEmpty()){
                        break;
                    }
                    // Get all the course scorm attempts from local database
                    List<CourseScormRecord> scormRecords = CourseScormRecord.findWithQuery(
                            CourseScormRecord.class,
                            "SELECT * FROM course_scorm_record WHERE training_object_id=?",
                            String.valueOf(trainingObjectId)
                    );
                    // Continue to delete training object if no attempt was found
                    if(scormRecords.isEmpty()){
                        deleted = true;
                    }
                    for(CourseScormRecord record: scormRecords){
                        SugarRecord.deleteAll(CourseScormTrack.class, "csr_id=?", String.valueOf(record.getId()));
                        record.delete();
                        deleted = true;
                    }
                } else {
                    // Don't delete if course other records are not synced
                    List<CourseOtherRecord> nonSynchedRecords = CourseOtherRecord.findWithQuery(
                            CourseOtherRecord.class,
                            "SELECT * FROM course_other_record WHERE training_object_id=? AND synced=0",
                            String.valueOf(trainingObjectId)
                    );
                    if(!nonSynchedRecords.isEmpty()) {
                        break;
                    }
                    SugarRecord.deleteAll(
                            CourseOtherRecord.class,
                            "training_object_id=?",
                            String.valueOf(trainingObjectId)
                    );
                    deleted = true;
                }
                // The link row goes only after its attempts were cleared, or when there were none
                // to clear.
                if(deleted){
                    trainingObjectCourse.delete();
                }
            }
            return deleted;
        }catch (Exception exc){
            String msg = " mDeleteCourseDataFromTables() error: "+exc.getMessage();
            Log.e(logTag, msg);
        }
        return false;
    }

    /**
     * Stores a classroom session. The Classroom row is always rewritten under the server id with a
     * fresh created time, and then the session, training object, dependency and user link are
     * saved. A missing required field skips the whole classroom.
     */
    public final void saveClassroom(int userId, JSONObject classroom, int trainingId){
        try{
            int id = classroom.getInt("id");
            int trainingObjectId = classroom.getInt("training_object_id");
            int trainingObjectClassroomId = classroom.getInt("training_object_classroom_id");
            int type = classroom.getInt("training_object_type");
            String classroomName = classroom.getString("classroom_name");
            int startDate = classroom.getInt("start_date");
            int endDate = classroom.getInt("end_date");
            String classroomType = classroom.getString("classroom_type");
            String location = classroom.getString("location");
            String learningMinutes = classroom.has("learning_minutes") ?
                    classroom.getString("learning_minutes") : null;
            JSONArray dependencies = classroom.has("dependency") ?
                    classroom.getJSONArray("dependency") : null;
            long created = System.currentTimeMillis() / 1000;


            Classroom classroomObj = Classroom.findById(Classroom.class, id);

            Classroom classroom1 = new Classroom(classroomName, location, created, created);
            classroom1.setId((long)id);
            classroom1.save();

            saveTrainingObjectClassroom(trainingObjectClassroomId, classroomName, trainingObjectId, id, startDate,
                    endDate, location, classroomType, created, learningMinutes);


            // Training object first, dependencies second, for the same reason as in
            // saveAssessment: the dependency link is written onto the object row.
            saveTrainingObject(trainingObjectId, type, trainingId, created);
            saveDependencies(trainingObjectId, dependencies);
            saveUserTrainingObject(userId, trainingObjectId, created);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the course and paper data of every training object under one training, and each
     * object row whose data was removed. A training with no objects returns true so that it can be
     * deleted.
     */
    public final boolean deleteTrainingObjectData(long trainingId){
        try {
            List <TrainingObject> trainingObjectList = TrainingObject.find(TrainingObject.class, "training_id == ? ", String.valueOf(trainingId));
            if(trainingObjectList.isEmpty()){
                return true;
            }
            boolean deleted = false;
            for(TrainingObject trainingObject: trainingObjectList){

                long id = trainingObject.getId();
                boolean objectDeleted = false;
                // Only course (1) and paper (3) objects are removed here. Example: a training
                // whose only object is a classroom (0) returns false, so removeDeletedTrainings
                // keeps that Training row.
                switch (trainingObject.type){
                    case 1:
                        if(id != -1){
                            objectDeleted = deleteCourseTrainingObjectData(id);
                        }
                        break;
                    case 3:
                        if(id != -1){
                            objectDeleted = deletePaperTrainingObjectData(id);
                        }
                        break;
                }
                if(objectDeleted){
                    trainingObject.delete();
                    deleted = true;
                }
            }
            return deleted;
        }catch (Exception exc){
            String msg = "mDeleteTrainingObjectCourseAssessmentTableData() Error:"+exc.getMessage();
            Log.e(logTag, msg);
        }
        return false;
    }

    /**
     * Stores one course and its links. The Course row is created only if missing, previous
     * attempts are merged next, and then the course link, training object, dependency and user
     * link are saved. A missing required field skips the whole course.
     */
    public final void saveCourse(int userId, JSONObject course, int trainingId) {

        try {
            int id = course.getInt("id");
            int trainingObjectId = course.getInt("training_object_id");
            int trainingObjectCourseId = course.getInt("training_object_course_id");
            int type = course.getInt("training_object_type");
            String name = course.getString("name");
            String description = course.getString("description");
            int startDate = course.getInt("start_time");
            int endDate = course.getInt("end_time");
            int maxAttempts = course.getInt("max_attempts");
            int courseFileId = course.getInt("content_id");
            // cover_image_id is optional and defaults to 1. Every other field read above it is
            // required.
            int imageId = course.optInt("cover_image_id", 1);
            int courseType = course.getInt("type");
            String size = course.getString("size");
            String uncompressedSize = course.getString("uncompressed_size");
            String extension = course.getString("extension");

            long createdAt = course.getLong("course_created_date");
            int digitalLibrary = course.getInt("digital_library");

            String learningMinutes = course.has("learning_minutes") ? course.getString("learning_minutes") : null;
            JSONArray dependencies = course.has("dependency") ? course.getJSONArray("dependency") : null;
            JSONObject previousAttempts = course.has("previous_attempts") ? course.getJSONObject("previous_attempts") : null;
            long timestamp = System.currentTimeMillis() / 1000;

            // Inserts the Course and its download-status row only on first sight. Later changes
            // from the server to name, size or file do not update an existing course.
            saveCourseRecord(id, name, description, courseType, courseFileId, extension, size, uncompressedSize, imageId, timestamp, digitalLibrary);

            // previous_attempts here is an object with course_scorm and course_other parts, unlike
            // the array used for assessments.
            if(previousAttempts != null) {
                saveCourseAttempts(trainingObjectId, previousAttempts, userId);
            }

            saveTrainingObjectCourse(trainingObjectCourseId, name, trainingObjectId, id, startDate, endDate, maxAttempts, timestamp, learningMinutes);
            saveTrainingObject(trainingObjectId, type, trainingId, timestamp);
            saveDependencies(trainingObjectId, dependencies);
            saveUserTrainingObject(userId, trainingObjectId, timestamp);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * For each local training object of this type under trainingId whose id is absent from the
     * received array, removes its data by type and then the object row. Example: local ids 10 and
     * 11, received [10], so only 11 is removed. A null array does nothing, and an empty array
     * marks every local object of that type.
     */
    public void deleteStaleTrainingObjects(JSONArray assetReceived, int trainingId, int trainingObjectType) throws JSONException {
        if(assetReceived == null) {
            return;
        }
        List<TrainingObject> knownAssets = TrainingObject.find(
                TrainingObject.class,
                "training_id == ? AND type == ?",
                String.valueOf(trainingId),
                String.valueOf(trainingObjectType)
        );
        for(TrainingObject knownAsset: knownAssets) {
            long knownAssetId = knownAsset.getId();
            boolean assetPresent = false;
            // Items are matched by their training_object_id field. An item without it throws and
            // ends the whole pass.
            for(int i=0; i<assetReceived.length(); i++) {
                JSONObject asset = assetReceived.getJSONObject(i);
                int receivedAssetId = asset.getInt("training_object_id");
                if(knownAssetId != receivedAssetId) {
                    continue;
                }
                assetPresent = true;
                break;
            }
            if(assetPresent) {
                continue;
            }
            boolean deleted = false;
            switch (trainingObjectType) {
                case 1:
                    if(knownAssetId != -1){
                        deleted = deleteCourseTrainingObjectData(knownAssetId);
                    }
                break;
                case 3:
                    if(knownAssetId != -1){
                        deleted = deletePaperTrainingObjectData(knownAssetId);
                    }
                break;
                // Classrooms: if the Classroom row is gone, only the first link is dropped.
                // Otherwise all links for this object are deleted in one statement. Either way the
                // object counts as deleted.
                case 0:
                    if(knownAssetId != -1){
                        try {
                            List<TrainingObjectClassroom> trainingObjectClassrooms =
                                    TrainingObjectClassroom.find(TrainingObjectClassroom.class, "training_object_id=?", String.valueOf(knownAssetId));
                            if (!trainingObjectClassrooms.isEmpty()) {
                                for (TrainingObjectClassroom trainingObjectClassroom : trainingObjectClassrooms) {
                                    Classroom classroom = Classroom.findById(Classroom.class, trainingObjectClassroom.classroomId);
                                    if (classroom == null) {
                                        trainingObjectClassroom.delete();
                                        deleted = true;
                                        break;
                                    }
                                    SugarRecord.deleteAll(
                                            TrainingObjectClassroom.class,
                                            "training_object_id=?",
                                            String.valueOf(knownAssetId)
                                    );
                                    deleted = true;
                                }
                            }
                        } catch (Exception exc) {
                            String msg = "mDeleteClassroomDataFromTables() error: " + exc.getMessage();
                            Log.e(logTag, msg);
                        }
                    }
                    break;
            }
            // The TrainingObject row is kept when its data could not be removed, for example while
            // attempts are unsynced.
            if(deleted) {
                knownAsset.delete();
            }
        }
    }

    /**
     * Inserts sections that are not yet stored, keyed by server id. Existing sections are never
     * updated, and a bad entry skips only itself.
     */
    public final void saveSections(JSONArray sections, int paperId, long timestamp) {
        if(sections == null || sections.length() == 0){
            return;
        }
        for(int j=0; j<sections.length(); j++) {
            try{
                JSONObject jSection = sections.getJSONObject(j);
                int id = jSection.getInt("id");
                String name = jSection.getString("name");
                String instructions = null;

                if(jSection.has("instructions")){
                    instructions = jSection.getString("instructions");
                }



                Section section = Section.findById(Section.class, id);

                if(section == null){
                    section = new Section(name, paperId, timestamp, timestamp, instructions);
                    section.setId((long)id);
                    section.save();
                }
            }catch(JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Accepts the raw announcement response. It does nothing when "data" is missing or
     * data.success exists and is not "1". It replaces the stored list only when the result array
     * has entries, so an empty result keeps what was stored.
     */
    public void saveAnnouncements(String data){
        if(data == null){
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (!jsonObject.has("data")) {
                return;
            }
            JSONObject announcementData = jsonObject.getJSONObject("data");
            if (announcementData.has("success") && !announcementData.getString("success").equals("1")) {
                return;
            }

            if (announcementData.has("result")) {
                JSONArray announcements = announcementData.getJSONArray("result");
                if (announcements.length() > 0) {
                    saveAnnouncementList(announcements);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves each assessment, then prunes paper objects the server no longer lists, then flags
     * awaited results. pendingResultIds is cleared first so that it holds only this batch's
     * finished attempts.
     */
    public void saveAssessments(int userId, JSONArray assessments, List<Integer> deletePapers, int trainingId) throws JSONException {
        pendingResultIds.clear();
        for (int i = 0; i < assessments.length(); i++) {
            try {
                JSONObject assessment = assessments.getJSONObject(i);

                saveAssessment(userId, assessment, trainingId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        deleteStaleTrainingObjects(assessments, trainingId, 3);
        // Runs after pruning, so attempts collected from this batch are marked available and a
        // broadcast goes out.
        markResultsAvailable(pendingResultIds);
    }

    /**
     * Replaces all stored expert replies and their documents with the server list when error is
     * not 1 and the list is non-empty. An empty list keeps the stored data, and any exception
     * leaves the tables as they were at that point.
     */
    public void saveAskExpertQueries(String queries){
        try{
            JSONObject jsonObject = new JSONObject(queries);
            if(jsonObject.getInt("error")==1){
                return;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            int len = jsonArray.toString().length();
            int limit = 1000;
            final int CHUNK_COUNT = len/limit;
            for(int b=0; b<=CHUNK_COUNT; b++){
                int max = limit * (b+1);
                String substr = jsonArray.toString().substring(limit*b, max > len ? len : max);
            }
            if(jsonArray.length() > 0) {
                SugarRecord.deleteAll(UserQueryReply.class);
                SugarRecord.deleteAll(AskExpertDocument.class);
                SugarRecord.deleteAll(Document.class);

                // Items are saved from last to first. saveAskExpertReply reads user id, domain and
                // token for each one.
                for (int i = jsonArray.length() - 1; i >= 0; i--) {
                    saveAskExpertReply(jsonArray.getJSONObject(i));
                }
            }
        }catch(Exception exc){
            exc.printStackTrace();
        }
    }

    /**
     * Saves the course section of a sync payload. error=1 skips it. The array is kept in
     * courseData and saved with trainingId -1, so its objects are not tied to any training.
     */
    public void saveCourseData(JSONObject allSyncData) throws JSONException {
        String logTag2 = "All data: " + allSyncData;
        if (allSyncData.getInt("error") == 1) {
            return;
        }
        JSONArray jcourseData = allSyncData.getJSONArray("data");
        this.courseData = jcourseData;

        saveCourses((int)userId, jcourseData, null, -1);
    }

    /**
     * Inserts a Course only when its id is unknown, and also adds a CourseDownloadStatus row with
     * status 0 if none exists for it. A known course returns before either write.
     */
    public final void saveCourseRecord(int id, String name, String description, int courseType, int courseFileId, String extension, String size, String uncompressedSize, int imageId, long timestamp, int digitalLibrary) {
        Course course = Course.findById(Course.class, id);
        if(course != null){
            return;
        }
        course = new Course(name, description, size, uncompressedSize, courseType, extension, 1, courseFileId, imageId, timestamp, timestamp, false, false, digitalLibrary);
        course.setId((long)id);

        String logTag = String.valueOf(course.getId());

        course.save();

        long courseId = course.getId();
        List<CourseDownloadStatus> checkRecords = CourseDownloadStatus.findWithQuery(
                CourseDownloadStatus.class,
                "SELECT * FROM course_download_status WHERE course_id = ?",
                String.valueOf(courseId)
        );
        if(checkRecords.size() == 0){
            CourseDownloadStatus courseDownloadStatus = new CourseDownloadStatus((int)courseId, 0, (System.currentTimeMillis()/1000), (System.currentTimeMillis()/1000));
            courseDownloadStatus.save();
        }
    }

    /**
     * Stores calendar data. A response wrapped in "data" first deletes every Calendar row and then
     * unwraps. A bare object is saved on top of existing rows. Classroom and digital lists are
     * read only when their counts are above 0.
     */
    public void saveCalendar(JSONObject json) {
        try {
            JSONObject calendarData;
            if (json.has("data")) {
                SugarRecord.deleteAll(Calendar.class);
                calendarData = json.getJSONObject("data");

            } else {
                calendarData = json;
            }
            if (calendarData.getInt("classroomCount") > 0) {
                JSONArray classroomTrainings = calendarData.getJSONArray("classroomTrainings");
                saveCalendarEvents(classroomTrainings, 0);
            }

            if (calendarData.getInt("digitalCount") > 0) {
                    JSONArray digitalTraining = calendarData.getJSONArray("digitalTrainings");
                    saveCalendarEvents(digitalTraining, 1);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Links a training object to its dependency. Only the first array element is used, and a null
     * or empty array changes nothing.
     */
    public final void saveDependencies(int trainingObjectId, JSONArray dependencies) {
        if(dependencies == null){
            return;
        }
        if(dependencies.length()==0){
            return;
        }
        try {
            // Before this one dependency is saved, satisfiedNotSynced is reset to 0 on every
            // stored Dependency row, not only on rows of this training object.
            JSONObject jDependency = dependencies.getJSONObject(0);
            String logTag2 = "JSONDep Obj: "+jDependency.toString();
            int id = jDependency.getInt("id");
            String name = jDependency.getString("name");
            String type = jDependency.getString("type");
            int satisfied = jDependency.getInt("satisfied");
            long timestamp = System.currentTimeMillis() / 1000;
            //resetting dependency flags to false before updating new values.
            List<Dependency> depList = Dependency.listAll(Dependency.class);
            Iterator<Dependency> depCur = depList.iterator();
            Dependency dep;
            while(depCur.hasNext()){
                dep = depCur.next();
                dep.satisfiedNotSynced = 0;
                dep.save();
            }

            String logTag3 = "Depedency Count: " + depList.size();
            Dependency dependency = Dependency.findById(Dependency.class, id);
            // A known dependency id gets its satisfied value updated and is relinked. Its name and
            // type are not refreshed.
            if(dependency != null){
                updateDependencyId(trainingObjectId, id);
                dependency.setSatisfied(satisfied);
                dependency.save();
                return;
            }
            dependency = new Dependency(trainingObjectId, name, type, satisfied, timestamp);
            dependency.setId((long)id);
            dependency.save();
            updateDependencyId(trainingObjectId, id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts a Paper under the server id only if missing. An existing paper keeps its first name.
     */
    public final void savePaper(int id, String name, long timestamp) {

        Paper paper = Paper.findById(Paper.class, id);
        if(paper != null){
            return;
        }

        paper = new Paper(name, 1, timestamp, timestamp);
        paper.setId((long)id);
        paper.save();

    }

    /**
     * Saves the assessment section of a sync payload with trainingId -1. The array is kept in
     * assessmentData, and a payload without "data" is ignored.
     */
    public void saveAssessmentData(JSONObject allSyncData) {
        try {
            if (allSyncData.has("data")) {
                JSONArray jassessmentData = allSyncData.getJSONArray("data");
                this.assessmentData = jassessmentData;

                saveAssessments((int)userId, jassessmentData, null, -1);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Upserts a Training by server id. The branch follows TRAINING_DATA_OPTIMISATION, so the
     * caller's mode must match.
     */
    public final void saveTraining(int id, String name, int categoryId, String description, long endDate, long startDate, int lastModifiedTime, int percentageCompletion, int courseSize, int assessmentSize, int classroomSize){


        // Metadata mode stores lastModifiedTime. Percentage and counts are neither written nor
        // changed on existing rows.
        if(instance.getPreferenceValue("TRAINING_DATA_OPTIMISATION") != null && instance.getPreferenceValue("TRAINING_DATA_OPTIMISATION").equalsIgnoreCase("1")) {
            Training training = Training.findById(Training.class, id);
            if(training != null) {
                training.name = name;
                training.description = description;
                training.trainingCategoryId = categoryId;
                training.endDate = endDate;
                training.created = startDate;
                training.lastModifiedTime = lastModifiedTime;
                training.save();
            } else {
                training = new Training(name, description, categoryId, endDate, startDate, lastModifiedTime);
                training.setId((long)id);
                training.save();
            }
        } else {
            // Full mode stores percentage and the course, assessment and classroom counts, and
            // leaves lastModifiedTime untouched.
            Training training = Training.findById(Training.class, id);
            if(training != null) {
                training.name = name;
                training.description = description;
                training.trainingCategoryId = categoryId;
                training.endDate = endDate;
                training.created = startDate;
                training.percentageCompletion = percentageCompletion;
                training.courseSize = courseSize;
                training.assessmentSize = assessmentSize;
                training.classroomSize = classroomSize;
                training.save();
            } else {
                training = new Training(name, description, categoryId, endDate, startDate, percentageCompletion, courseSize, assessmentSize, classroomSize);
                training.setId((long) id);
                training.save();
            }
        }
    }

    /**
     * Parses a training response and sends it by shape. An object "data" goes to saveTrainingData
     * and an array to saveTrainings. An empty string or error=1 returns without saving.
     */
    public void processSyncData(final String response){

        int maxLogSize = 1000;
        String responseStr = response;
        for(int c=0; c <= response.length()/maxLogSize; c++) {
            int start = c * maxLogSize;
            int end = (c + 1) * maxLogSize;
            end = end > responseStr.length() ? responseStr.length() : end;
            responseStr.substring(start, end);
        }

        if(response.isEmpty()){
            return;
        }
        try {

            JSONObject allData = new JSONObject(response);
            if (allData.getInt("error") == 1) {
                return;
            }
            if (allData.has("data")) {
                // data is re-tokenised from its string form only to find its type, and is then
                // fetched again with the typed getter.
                String dataStr = String.valueOf(allData.get("data"));
                Object result = new JSONTokener(dataStr).nextValue();
                if(result instanceof JSONObject) {

                    saveTrainingData(allData.getJSONObject("data"));
                } else if(result instanceof JSONArray) {

                    saveTrainings(allData.getJSONArray("data"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        // Order matters. Preferences and the shared editor come first, then the static instance,
        // Sugar and the request queue. Only after those does getPreferenceValue query a table.
        super.onCreate();
        prefs = getSharedPreferences("user", MODE_PRIVATE);
        authToken = prefs.getString("token", null);
        loginUserId = prefs.getInt("id", -1);
        userId = prefs.getInt("id", -1);
        prefsEditor = prefs.edit();
        prefsEditor.apply();
        // Set before SugarContext.init and the preference reads below, because getPreferenceValue
        // and saveTraining go through instance.
        instance = this;
        ReflectionHelper.application = this;
        ReflectionHelper.appContext = this;
        // Every table query and save in this class needs this initialisation, so nothing touching
        // the database may run before it.
        SugarContext.init(this);
        // All requests share this queue and its HurlStack with the socket factory above.
        requestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(null, getSocketFactory()));
        autoSyncStarted = false;
        tokenCheckStarted = false;
        mediaSyncStarted = false;
        trainingValidationStarted = false;

        // Created once per process. saveAssessments clears it for each batch rather than replacing
        // it.
        pendingResultIds = new ArrayList();

        AppLogger.init();
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        Bundle bundle = new Bundle();
        // When a label preference exists, it is used as the event name, the parameter key and
        // value, and a user property at once.
        String label = instance.getPreferenceValue("label");
        if(label != null) {
            bundle.putString(label, label);
            firebaseAnalytics.logEvent(label, bundle);
            firebaseAnalytics.setUserProperty(label, label);

        }
        // Runs last because it reads Preference rows, which needs Sugar to be initialised.
        loadTranslations();
    }

    /**
     * Inserts a category by server id only if missing. An existing category keeps its first name.
     */
    public final void saveTrainingCategory(int id, String name, long timeStamp){
        TrainingCategory category = TrainingCategory.findById(TrainingCategory.class, id);
        if(category != null){
            return;
        }

        category = new TrainingCategory(name, timeStamp);
        category.setId((long)id);
        category.save();
    }

    /**
     * Records whether the server rejected the token. TOKEN_EXPIRED is set to not_expired first,
     * and becomes expired only when token_error is exactly 1, together with a fixed user message.
     * A body that is not JSON throws after the first write. A missing "msg" throws after both
     * flags are written.
     */
    public void handleTokenResponse(final String response) throws JSONException {
        //Token Check Code
        prefsEditor.putString("TOKEN_EXPIRED", "not_expired");
        prefsEditor.apply();
        JSONObject jsonObjectResponse = new JSONObject(response);
        if (!jsonObjectResponse.has("token_error")) {
            return;
        }
        int token_error = jsonObjectResponse.getInt("token_error");
        if (token_error != 1) {
            return;
        }
        prefsEditor.putString("TOKEN_EXPIRED", "expired");
        prefsEditor.apply();

        prefsEditor.putString("KEY_TOKEN_EXPIRED_MESSAGE", "Your session is no longer valid. Please login again to continue.");
        prefsEditor.apply();

        String errorMsg = jsonObjectResponse.getString("msg");

    }

    /**
     * Upserts a TrainingObject by server id under the given training. The
     * TRAINING_DATA_OPTIMISATION preference selects the constructor and whether isAvailableOffline
     * is set.
     */
    public final void saveTrainingObject(int id, int type, int trainingId, long timeStamp){

        if(instance.getPreferenceValue("TRAINING_DATA_OPTIMISATION") != null && instance.getPreferenceValue("TRAINING_DATA_OPTIMISATION").equalsIgnoreCase("1")) {
            // Save in trainingObject
            TrainingObject trainingObj = TrainingObject.findById(TrainingObject.class, id);
            if (trainingObj != null) {
                trainingObj.type = type;
                trainingObj.trainingId = trainingId;
                // dependencyId is reset to -1 and created is overwritten on every save. A
                // following saveDependencies call restores the link.
                trainingObj.dependencyId = -1;
                trainingObj.created = timeStamp;
                trainingObj.updated = timeStamp;
                trainingObj.isAvailableOffline = 1;
                trainingObj.save();
                return;
            }
            trainingObj = new TrainingObject(type, trainingId, -1L, timeStamp, timeStamp, 1);
            trainingObj.setId((long) id);

            trainingObj.save();
        } else {
            TrainingObject trainingObj = TrainingObject.findById(TrainingObject.class, id);
            if (trainingObj != null) {
                trainingObj.type = type;
                trainingObj.trainingId = trainingId;
                trainingObj.dependencyId = -1;
                trainingObj.created = timeStamp;
                trainingObj.updated = timeStamp;
                trainingObj.save();
                return;
            }
            trainingObj = new TrainingObject(type, trainingId, -1L, timeStamp, timeStamp);
            trainingObj.setId((long) id);

            trainingObj.save();
        }
    }

    /**
     * Raises KEY_PAPER_DATA_CHANGED by one but never past 2, written synchronously. Example: 1
     * becomes 2 and 2 stays 2.
     */
    public void incrementPaperDataChanged(){
        int paperDataChangedCount = prefs.getInt("KEY_PAPER_DATA_CHANGED", 0);
        if(paperDataChangedCount < 2){
            paperDataChangedCount++;
        }else{
            paperDataChangedCount = 2;
        }
        prefsEditor.putInt("KEY_PAPER_DATA_CHANGED", paperDataChangedCount);
        prefsEditor.commit();
    }

    /**
     * Upserts the classroom session row. The key is the classroom id, not
     * trainingObjectClassroomId, so one classroom has one session row.
     */
    public final void saveTrainingObjectClassroom(int trainingObjectClassroomId, String classroomName, int trainingObjectId, int classroomId,
                                             int startDate, int endDate, String location, String classroomType,
                                             long timestamp, String learningMinutes){



        TrainingObjectClassroom trainingObjectClassroom = TrainingObjectClassroom.findById(TrainingObjectClassroom.class, classroomId);
        if(trainingObjectClassroom != null){
            trainingObjectClassroom.trainingObjectClassroomId = trainingObjectClassroomId;
            trainingObjectClassroom.classroomName = classroomName;
            trainingObjectClassroom.trainingObjectId = trainingObjectId;
            trainingObjectClassroom.classroomId = classroomId;
            trainingObjectClassroom.startTime = startDate;
            trainingObjectClassroom.endTime = endDate;
            trainingObjectClassroom.location = location;
            trainingObjectClassroom.classroomType = classroomType;
            trainingObjectClassroom.created = timestamp;
            trainingObjectClassroom.updated = timestamp;
            trainingObjectClassroom.learningMinutes = learningMinutes;
            trainingObjectClassroom.save();
            return;
        }

        TrainingObjectClassroom classroom = new TrainingObjectClassroom(classroomName, trainingObjectId, trainingObjectClassroomId,
                location, startDate, endDate, timestamp, timestamp, learningMinutes, classroomType, (long)classroomId);
        classroom.setId((long)classroomId);
        classroom.save();
    }

    /**
     * Sends a POST and blocks the calling thread until Volley answers. Volley delivers results on
     * the main thread, so this must not be called from it. The body gains "version", and a failure
     * or interruption returns an empty JSONObject.
     */
    public JSONObject postJsonSync(final String url, JSONObject jsonBody) {

        String logMsg = "LMP <postJsonRequest> : url for sync" + url;
        String versionname = instance.getMobiusVersion();
        try {
            jsonBody.put("version", versionname);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonObject = new JSONObject();

        // The future serves as both listener and error listener, so future.get returns the parsed
        // body or throws ExecutionException.
        RequestFuture<JSONObject> future = RequestFuture.newFuture();

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonBody, future, future);
        int socketTimeout = 60000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        request.setRetryPolicy(policy);

        requestQueue.add(request);
        try {
            jsonObject = future.get();
        } catch(InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Upserts the course link by trainingObjectCourseId. An update rewrites every field, including
     * created.
     */
    public final void saveTrainingObjectCourse(int trainingObjectCourseId, String name, int trainingObjectId, int courseId,
                                          int startDate, int endDate, int maxAttempts, long timestamp, String learningMinutes){

        TrainingObjectCourse trainingObjectCourse = TrainingObjectCourse.findById(TrainingObjectCourse.class, trainingObjectCourseId);

        if(trainingObjectCourse != null){
            trainingObjectCourse.name = name;
            trainingObjectCourse.trainingObjectId = trainingObjectId;
            trainingObjectCourse.courseId = courseId;
            trainingObjectCourse.startTime = startDate;
            trainingObjectCourse.endTime = endDate;
            trainingObjectCourse.created = timestamp;
            trainingObjectCourse.updated = timestamp;
            trainingObjectCourse.maxAttempts = maxAttempts;
            trainingObjectCourse.learningMinutes = learningMinutes;
            trainingObjectCourse.save();
            return;
        }
        trainingObjectCourse = new TrainingObjectCourse(name, trainingObjectId, courseId,
                startDate, endDate, timestamp, timestamp, maxAttempts, learningMinutes);
        trainingObjectCourse.setId((long) trainingObjectCourseId);
        trainingObjectCourse.save();
    }

    /**
     * Blocking POST with custom headers. It recomputes Content-Length after adding "version" and
     * checks every raw response body for token expiry before parsing. Like postJsonSync, it must
     * not run on the main thread, and it returns an empty JSONObject on failure.
     */
    public JSONObject postJsonWithHeaders(final String url, JSONObject jsonBody, final Map<String, String> headers) {

        String logMsg = "LMP <postJsonRequest> : url for sync" + url;
        String versionname = instance.getMobiusVersion();
        try {
            jsonBody.put("version", versionname);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        headers.put("Content-Length", Integer.toString(jsonBody.toString().getBytes().length));

        final Map<String, String> headersCopy = new HashMap<>(headers);

        JSONObject jsonObject = new JSONObject();
        RequestFuture future = RequestFuture.newFuture();

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonBody, future, future) {
            @Override
            public Map<String, String> getHeaders() {
                return headersCopy;
            }

            // Runs on Volley's network thread, before the JSON parse, so the TOKEN_EXPIRED flag is
            // updated even when the body is not a JSON object. Errors in the check still fall
            // through to the normal parse.
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    String jsonStr = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    LMP.this.handleTokenResponse(jsonStr);
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    return super.parseNetworkResponse(response);
                }
                return super.parseNetworkResponse(response);
            }
        };

        int socketTimeout = 60000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        request.setRetryPolicy(policy);

        requestQueue.add(request);
        try {
            jsonObject = (JSONObject) future.get();
        } catch(InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Upserts the paper link by trainingObjectPaperId. An existing row keeps its trainingObjectId,
     * regularPaperId and created time.
     */
    public final void saveTrainingObjectPaper(int trainingObjectPaperId, int trainingObjectId, int regularPaperId, String name,
                                         int startDate, int endDate, long timestamp, String learningMinutes, String isMobileCompatible){

        TrainingObjectPaper trainingObjectPaper = TrainingObjectPaper.findById(TrainingObjectPaper.class, trainingObjectPaperId);

        if(trainingObjectPaper != null){
            trainingObjectPaper.name = name;
            trainingObjectPaper.startTime = startDate;
            trainingObjectPaper.endTime = endDate;
            trainingObjectPaper.updated = timestamp;
            trainingObjectPaper.learningMinutes = learningMinutes;
            trainingObjectPaper.isMobileCompatible = isMobileCompatible;
            trainingObjectPaper.save();
            return;
        }

        trainingObjectPaper = new TrainingObjectPaper(name, trainingObjectId, regularPaperId, startDate, endDate, timestamp,
                timestamp, learningMinutes, isMobileCompatible);

        trainingObjectPaper.setId((long)trainingObjectPaperId);
        trainingObjectPaper.save();
    }

    /**
     * Non-blocking POST with Volley's default headers and the same 60 s, one-retry policy. The
     * caller's body gains "version".
     */
    public void postJsonAsync(String url, JSONObject jsonBody, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {

        String logMsg = "LMP <postJsonRequest> : url for sync" + url;
        String versionname = instance.getMobiusVersion();
        try {
            jsonBody.put("version", versionname);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonBody, listener, errorListener);
        int socketTimeout = 60000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        request.setRetryPolicy(policy);


        requestQueue.add(request);
    }

    /**
     * A known training's row for the same session (name and start date) is replaced, any other
     * session gets a new row. The UserTraining link is created only once per user and training.
     */
    public final void saveCalendarTraining(int id, Long timestamp, String name, int type, String trainingDates,
                                      long startDate, long endDate, String trainerName, String location, String trainingName){

        List <Calendar> calTrainingList = Calendar.find(Calendar.class, "training_id=?", String.valueOf(id));
        if(!calTrainingList.isEmpty()){
            // The UserTraining lookup is made before the calendar save, and the link is added
            // below even when that save fails and is logged.
            List<UserTraining> userTrainingList = UserTraining.find(
                    UserTraining.class, "user_id = ?  and training_id = ?",
                    String.valueOf(userId),
                    String.valueOf(id));
            try{
                Calendar calObj = new Calendar(id, name, (short) type, trainingDates, timestamp, timestamp,
                        trainerName, location, startDate, endDate, trainingName);
                for (Calendar known : calTrainingList) {
                    if (known.startDate == startDate && TextUtils.equals(known.name, name)) calObj.setId(known.getId());
                }
                calObj.save();
            }catch(Exception e){
                String msg = "SaveTrainings() : error on calendar save data : "+e.getMessage();
                Log.e(logTag,msg);
            }
            if(!userTrainingList.isEmpty()){
               return;
            }
            UserTraining userTraining = new UserTraining(userId, id, timestamp, timestamp);
            userTraining.save();
            return;
        }

        Calendar calObj = new Calendar(id, name, (short) type, trainingDates, timestamp, timestamp,
                trainerName, location, startDate, endDate, trainingName);
        calObj.save();
        List<UserTraining> list = UserTraining.find(UserTraining.class, "user_id=? and training_id=?", String.valueOf(userId), String.valueOf(id));
        if(!list.isEmpty()){
            return;
        }
        UserTraining userTraining = new UserTraining(userId, id, timestamp, timestamp);
        userTraining.save();
    }

    /**
     * Saves one expert query with its reply and attached documents. It returns early when "query"
     * or "replied_by" is missing. The user id is re-read from preferences. Images are requested
     * through ImageLoader, which uses the domain and token fields.
     */
    public void saveAskExpertReply(JSONObject jsonObject){
        SharedPreferences prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.apply();
        int userId = prefs.getInt("id", -1);
        try {

            if(!jsonObject.has("query")) return;

            JSONObject query = jsonObject.getJSONObject("query");
            if(!jsonObject.has("replied_by")) return;

            JSONObject repliedByObj = jsonObject.getJSONObject("replied_by");

            int hasInstructorReply = 0;
            // A JSON null reply is read by getString as the text "null", so only a real reply sets
            // the instructor-reply flag.
            if(!query.getString("reply").equals("null")) {
                hasInstructorReply = 1;
            }
            UserQueryReply reply;
            reply = new UserQueryReply(jsonObject.getLong("id"), query.getString("subject"), query.getString("query"),
                    jsonObject.getLong("id"), query.getString("reply"),
                    userId, repliedByObj.getString("name"), null, null,
                    hasInstructorReply, 0, 1);
            reply.save();

            if(!query.has("media")) return;

            JSONArray mediaArray = query.getJSONArray("media");
            for(int k = 0; k < mediaArray.length(); k++) {
                JSONObject mediaObject = mediaArray.getJSONObject(k);
                // Only media items with both document_id and document_name are stored, each as an
                // AskExpertDocument and a Document row.
                if(mediaObject.has("document_id") && mediaObject.has("document_name")) {
                    String downloadedId = mediaObject.getString("document_id");
                    AskExpertDocument askExpertDocument = new AskExpertDocument(jsonObject.getLong("id"), mediaObject.getLong("document_id"), 0, 1);
                    askExpertDocument.save();

                    try {
                        if (instance.getPreferenceValue("ASK_EXPERT_SUPPORTED_MEDIA_TYPES") != null) {
                            supportedMediaTypes = instance.getPreferenceValue("ASK_EXPERT_SUPPORTED_MEDIA_TYPES");
                        }
                        boolean isImageSupported = false;
                        if (supportedMediaTypes != null) {

                            JSONArray array = new JSONArray(supportedMediaTypes);
                            for (int i = 0; i < array.length(); i++) {
                                if (array.getString(i).equals("Image")) {
                                    isImageSupported = true;
                                }
                            }
                        }

                    } catch (Exception exc) {
                        String msg = "Error in finding finding media type image"+exc.getMessage();
                    }

                    Document doc;
                    doc = new Document(mediaObject.getString("document_name"), mediaObject.getLong("document_id"), 1, 0, 1);
                    doc.save();

                    mediaObject.has("media_type");
                    try {
                        String path = getDocumentPath("documents", mediaObject.getLong("document_id"), mediaObject.getString("document_name"));
                        // URL shape: instance URL, then the endpoint 22 path ending in "mediaID=",
                        // then the id, "&token=" and the token. ImageLoadListener receives the
                        // target path and a 500x500 size.
                        String downloadUrl = domain+instance.getEndpointUrl(22) + mediaObject.getLong("document_id") + "&token=" + token;
                        ImageLoader.with(this).load(downloadUrl).asBitmap().into(new ImageLoadListener(LMP.this, 500, 500, path));
                    }catch(Exception exc){
                        String msg = "Error in finding finding media type image"+exc.getMessage();

                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the user-to-training link once per pair. Later calls leave the first row untouched.
     */
    public final void saveUserTraining(int userId, int trainingId, long timestamp){
       List<UserTraining> list = UserTraining.find(UserTraining.class, "user_id=? and training_id=?", String.valueOf(userId), String.valueOf(trainingId));
       if(!list.isEmpty()){
           return;
       }
       UserTraining userTraining = new UserTraining(userId, trainingId, timestamp, timestamp);
       userTraining.save();
    }

    /**
     * Empties the awaited-attempt list completely, for example when the data it points to is
     * cleared.
     */
    public void clearAwaitedAssessmentAttempts(){
        prefsEditor.remove("KEY_ASSESSMENT_ATTEMPT_AWAITED");
        prefsEditor.apply();
    }

    /**
     * Rebuilds the completion row for one user and training. Any stored row is deleted first, and
     * a new one is written only when checkTrainingCompletion is true.
     */
    public final void saveTrainingCompletion(int userId, int trainingId, int completionDate,
                                        long timestamp, boolean checkTrainingCompletion,
                                        boolean checkTrainingCertified){

        List<UserTrainingCompletion> list = UserTrainingCompletion.find(
                UserTrainingCompletion.class,
                "user_id=? and training_id=?",
                String.valueOf(userId),
                String.valueOf(trainingId)
        );
        if(!list.isEmpty() && checkTrainingCompletion == false) {
            deleteTrainingCompletion(userId, trainingId);
            return;
        }
        if(!list.isEmpty()) {
            deleteTrainingCompletion(userId, trainingId);
        }
        if(checkTrainingCompletion == false) {
            return;
        }
        // Status 3 is written when the training is not certified and 2 when it is. Example:
        // completed true and certified false gives 3.
        int status = 0;
        if(checkTrainingCertified == false) {
            status = 3;
        } else {
            if(checkTrainingCertified == false) {
                status = 1;
            } else {
                status = 2;
            }
        }

        UserTrainingCompletion userTrainingObj = new UserTrainingCompletion(userId, trainingId, status, completionDate,
                timestamp, timestamp);
        userTrainingObj.save();
    }

    /**
     * Deletes each local Training whose id is absent from the array, once deleteTrainingObjectData
     * confirms its course and paper data are gone. Any exception is logged and ends the pass.
     */
    public void removeDeletedTrainings(JSONArray trainings){
        try {
            List<Training> existingTrainings = Training.findWithQuery(Training.class, "SELECT * FROM training");
            boolean present = false;

            if (existingTrainings.isEmpty()) {
                return;
            }

            for(Training training:existingTrainings){
                present = false;
                long trainingId = training.getId();
                // Each item must carry an int "id". An item without it throws and stops the whole
                // pass.
                for(int i=0; i<trainings.length(); i++){
                    JSONObject trainingJson = trainings.getJSONObject(i);
                    int trainingJsonId = trainingJson.getInt("id");
                    if(trainingId == trainingJsonId){
                        present = true;
                        break;
                    }
                }
                if(present){
                    continue;
                }
                if (deleteTrainingObjectData(trainingId)) {
                    training.delete();
                }
            }
        }catch(Exception e){
            String errorMsg = "removeDeletedTrainings()  " + "error: " + e.getMessage();
            Log.e(logTag, errorMsg);
        }
    }

    /**
     * Sets the dependency id on an existing TrainingObject and returns the row id from save. A
     * missing object gives -1 and nothing changes.
     */
    public final long updateDependencyId(int trainingObjectId, int dependencyId){
        TrainingObject object =  TrainingObject.findById(TrainingObject.class, trainingObjectId);
        if(object == null) {
            return -1;
        }
        object.setDependencyId(dependencyId);
        return object.save();
    }

    /**
     * Object-feed version of removeDeletedTrainings. It reads ids from trainings.training_data and
     * deletes local trainings not listed, once their data is removed.
     */
    public void removeDeletedTrainingsFromResponse(JSONObject trainings){
        try {
            List<Training> existingTrainings = Training.findWithQuery(Training.class, "SELECT * FROM training");
            boolean present = false;

            if (existingTrainings.isEmpty()) {
                return;
            }

            for(Training training:existingTrainings){
                present = false;
                long trainingId = training.getId();
                for(int i=0; i<trainings.length(); i++){
                    JSONArray trainingData = trainings.getJSONArray("training_data");
                    for(int j=0, n=trainingData.length(); j<n; j++) {

                        JSONObject trainingJson = trainingData.getJSONObject(j);
                        int trainingJsonId = trainingJson.getInt("id");
                        if (trainingId == trainingJsonId) {
                            present = true;
                            break;
                        }
                    }
                }
                if(present){
                    continue;
                }
                if (deleteTrainingObjectData(trainingId)) {
                    training.delete();
                }
            }
        }catch(Exception exc){
            String errorMsg = "removeDeletedTrainings()  " + "error: " + exc.getMessage();
            Log.e(logTag, errorMsg);
            exc.printStackTrace();
        }
    }

    /**
     * Sets resultAvailable to true on each awaited attempt whose uprId is in uprIds and keeps all
     * others unchanged. It then writes the list synchronously and broadcasts
     * ACTION_ASSESSMENT_ATTEMPT_RESULT_UPDATED. An empty stored list returns before the broadcast.
     */
    public void markResultsAvailable(ArrayList uprIds) throws JSONException {
        String logTag = "markResultsAvailable()";
        JSONArray awaitedAttemptsSet = getAwaitedAssessmentAttempts();

        logTag = "Previous awaited attempts: "+awaitedAttemptsSet.toString();
        if(awaitedAttemptsSet.length() == 0){
            return;
        }

        JSONArray updatedAwaitedAttemptSet = new JSONArray();
        for(int i=0, l=awaitedAttemptsSet.length(); i<l; i++){
            JSONObject attempt = awaitedAttemptsSet.getJSONObject(i);
            logTag = ""+attempt;
            // uprIds holds boxed Long values, and getLong is boxed the same way, so contains
            // compares ids by value.
            if(uprIds.contains(attempt.getLong("uprId"))){
                attempt.remove("resultAvailable");
                attempt.put("resultAvailable", true);
            }

            updatedAwaitedAttemptSet.put(attempt);

        }
        String attemptStr = updatedAwaitedAttemptSet.toString();
        logTag = "Updated attempts: "+attemptStr;
        prefsEditor.putString("KEY_ASSESSMENT_ATTEMPT_AWAITED", attemptStr);
        // commit rather than apply, so receivers of the broadcast that read the list see the
        // updated flags.
        prefsEditor.commit();
        Intent intent = new Intent();
        intent.setAction("ACTION_ASSESSMENT_ATTEMPT_RESULT_UPDATED");
        intent.putExtra("msg", "VALUE_RESULT_UPDATED");
        sendBroadcast(intent);
    }

    /**
     * Replaces every stored announcement with this list. A malformed item is skipped after the old
     * rows are already gone.
     */
    public void saveAnnouncementList(JSONArray announcements){
        SugarRecord.deleteAll(Announcement.class);
        String announcementLog = "Announcements: " + announcements;
        for (int i = 0; i < announcements.length(); i++) {
            try {
                JSONObject announcementJ = announcements.getJSONObject(i);
                JSONObject announcer = announcementJ.getJSONObject("announcer");
                Announcement announcement = new Announcement(userId, announcementJ.getString("title"),
                        announcementJ.getString("message"), announcer.getString("name"),
                        System.currentTimeMillis()/1000);
                announcement.save();
            } catch (JSONException e) {
                e.printStackTrace();
                String errMsg = "Exception encountered in saving announcements: "+e;
            }
        }
    }

    /**
     * Hands a token check to ForegroundNetworkService when no check is flagged as running and a
     * network is available. The result storage key "token_check_response" differs from the sync
     * key.
     */
    public void startTokenCheckService(Context context){
        try{

            if (!tokenCheckStarted && RobotoTextView.utils.isNetworkAvailable()) {
                String logMsg = "startTokenCheckService() tokenCheckStarted: " + tokenCheckStarted;
                Intent intent = new Intent(context, ForegroundNetworkService.class);
                intent.setAction("FOREGROUND_SERVICE_ACTION_CHECK_TOKEN");
                intent.putExtra("result_storage_key", "token_check_response");
                intent.putExtra("domain", getInstanceUrl());
                ForegroundNetworkService.enqueueSync(this, intent);
            } else {
                String logMsg = "tokenCheckStarted: " + tokenCheckStarted;
            }
        }catch (Exception e){
            String errMsg = "checkTokenService() method error: " + e.getMessage();
            Log.e(logTag, errMsg);
        }
    }

    /**
     * Merges the server's earlier course attempts into local rows. SCORM attempts are upserted by
     * training object and attempt number along with their tracking parameters. The single
     * course_other attempt follows, and it updates an existing row only when the server copy is
     * newer or passed.
     */
    public final void saveCourseAttempts(int trainingObjectId, JSONObject previousAttempts, int userId) throws JSONException {
        if(previousAttempts.has("course_scorm")) {
            JSONArray attemptJSArrScorm = previousAttempts.getJSONArray("course_scorm");

            // SCORM attempts are walked from the end of the array to the start. A bad attempt
            // skips only itself.
            for(int i=attemptJSArrScorm.length() - 1; i>=0; i--) {
                try {
                    JSONObject attemptScorm = attemptJSArrScorm.getJSONObject(i);
                    List<CourseScormRecord> existingRecord =
                            CourseScormRecord.find(CourseScormRecord.class, "training_object_id=? AND attempt=?", String.valueOf(trainingObjectId), String.valueOf(attemptScorm.getInt("attempt")));
                    String existLog = "Records (course_scorm) for training_object_id e. :"+String.valueOf(trainingObjectId);
                    if(existingRecord.size() > 0) {
                        String existingRecordLog = "Records found: "+existingRecord;
                        // Only a newer or passed attempt from the server replaces the local one.
                        if(attemptScorm.getLong("updated") <= existingRecord.get(0).updated && !attemptScorm.getString("status").equalsIgnoreCase("passed")){
                            continue;
                        }
                        existingRecord.get(0).status = attemptScorm.getString("status");
                        existingRecord.get(0).updated = attemptScorm.getLong("updated");
                        if(attemptScorm.getString("maxscore") != null){
                            existingRecord.get(0).maxScore = attemptScorm.getString("maxscore");
                        }
                        if(attemptScorm.getString("score") != null){
                            existingRecord.get(0).score = attemptScorm.getString("score");
                        }
                        existingRecord.get(0).save();

                        // Tracking values are upserted by record id and parameter name, so each
                        // parameter keeps one row per attempt.
                        if(attemptScorm.has("trackingData")){
                            JSONArray trackingData = attemptScorm.getJSONArray("trackingData");
                            String trackingDataLog = ""+trackingData;
                            String logTag2 = trackingDataLog+" --- "+existingRecord.get(0).getId();


                            for(int j=0; j<trackingData.length(); j++){
                                JSONObject track = trackingData.getJSONObject(j);
                                String parameterName = track.getString("parameter");
                                String parameterValue = track.getString("value");
                                Long timeCreated = track.getLong("created");
                                Long timeUpdated = track.getLong("updated");

                                List<CourseScormTrack> alreadyExistingTrack = CourseScormTrack.find(
                                        CourseScormTrack.class,
                                        "csr_id=? AND parameter=?",
                                        String.valueOf(existingRecord.get(0).getId()),
                                        parameterName
                                );

                                if(alreadyExistingTrack.isEmpty()){
                                    CourseScormTrack courseScormTrack = new CourseScormTrack(existingRecord.get(0).getId(),
                                            parameterName,
                                            parameterValue,
                                            timeCreated,
                                            timeUpdated);
                                    courseScormTrack.save();
                                }else {
                                    alreadyExistingTrack.get(0).parameter = parameterName;
                                    alreadyExistingTrack.get(0).value = parameterValue;
                                    alreadyExistingTrack.get(0).created = timeCreated;
                                    alreadyExistingTrack.get(0).updated = timeUpdated;
                                    alreadyExistingTrack.get(0).save();
                                }
                            }
                        }
                        continue;
                    }
                    String attemptScormLog = "previousAttempts item: "+attemptScorm;
                    String uprId = "upr_id: "+attemptScorm.getInt("attempt");
                    String uprStatus = "upr_status: " + attemptScorm.getString("status");

                    // When ENABLE_COURSE_TOTAL_SESSION_TIME is "1", total_time and
                    // formatted_total_time are also required. The record is stored as synced (1),
                    // and the created time doubles as its start time.
                    String sessionTimeEnabled = instance.getPreferenceValue("ENABLE_COURSE_TOTAL_SESSION_TIME");
                    if(sessionTimeEnabled != null && instance.getPreferenceValue("ENABLE_COURSE_TOTAL_SESSION_TIME").equalsIgnoreCase("1")){
                        CourseScormRecord courseScormRecord = new CourseScormRecord(userId, trainingObjectId, attemptScorm.getInt("attempt"),
                                attemptScorm.getLong("created"),
                                0L,
                                attemptScorm.getString("status"),
                                attemptScorm.getString("score"),
                                attemptScorm.getString("maxscore"),
                                1,
                                attemptScorm.getLong("created"),
                                attemptScorm.getLong("updated"),
                                attemptScorm.getInt("total_time"),
                                attemptScorm.getString("formatted_total_time")
                        );
                        courseScormRecord.save();
                        String logTagMsg = ""+ courseScormRecord;
                        String uprStatus2 = attemptScorm.getString("status");
                        String uprId2 = "upr_id: "+courseScormRecord.getId();
                    }else{
                        CourseScormRecord courseScormRecord = new CourseScormRecord(userId, trainingObjectId, attemptScorm.getInt("attempt"),
                                attemptScorm.getLong("created"),
                                0L,
                                attemptScorm.getString("status"),
                                attemptScorm.getString("score"),
                                attemptScorm.getString("maxscore"),
                                1,
                                attemptScorm.getLong("created"),
                                attemptScorm.getLong("updated")
                        );
                        courseScormRecord.save();
                        String logTagMsg = ""+ courseScormRecord;
                        String uprStatus2 = attemptScorm.getString("status");
                        String uprId2 = "upr_id: "+courseScormRecord.getId();
                    }

                    // Takes the newest record of this user and object by id, which is the row just
                    // inserted, and attaches the tracking data to it.
                    List<CourseScormRecord> userAttemptRecordList = CourseScormRecord.findWithQuery(
                            CourseScormRecord.class,
                            "SELECT * FROM course_scorm_record WHERE user_id=? AND training_object_id=? ORDER BY id DESC LIMIT 1",
                            String.valueOf(userId),
                            String.valueOf(trainingObjectId)
                    );

                    if(userAttemptRecordList == null || userAttemptRecordList.size() == 0){
                        continue;
                    }

                    long courseScormRecordId = userAttemptRecordList.get(0).getId();
                    CourseScormRecord recordForUser = CourseScormRecord.getRecordForUserByTrainingObject(userId, trainingObjectId);
                    String recordLog = "record: " + recordForUser;
                    if(attemptScorm.has("trackingData")){
                        JSONArray trackingData = attemptScorm.getJSONArray("trackingData");
                        String trackingDataLog = ""+trackingData;
                        String logTag2 = trackingDataLog+" --- "+courseScormRecordId;


                        // New attempts get every tracking item inserted without a duplicate check,
                        // since their record has just been created.
                        for(int j=0; j<trackingData.length(); j++) {
                            JSONObject track = trackingData.getJSONObject(j);
                            String parameterName = track.getString("parameter");
                            String parameterValue = track.getString("value");
                            long timeCreated = track.getLong("created");
                            long timeUpdated = track.getLong("updated");
                            CourseScormTrack courseScormTrack = new CourseScormTrack(courseScormRecordId, parameterName, parameterValue, timeCreated, timeUpdated);
                            courseScormTrack.save();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            if (previousAttempts.has("course_other")) {

                JSONObject attemptOtherRecords = previousAttempts.getJSONObject("course_other");
                List<CourseOtherRecord> existingRecords = CourseOtherRecord.find(
                        CourseOtherRecord.class,
                        "training_object_id=? AND attempt=?",
                        String.valueOf(trainingObjectId),
                        String.valueOf(attemptOtherRecords.getInt("attempt"))
                );

                if (existingRecords.size() > 0) {
                    String existingRecordLog = "Records found: " + existingRecords;
                    // An existing row takes the server's status and updated time only when the
                    // server copy is newer or its status is passed. Example: local updated 100 and
                    // server 90 with status failed changes nothing.
                    if (attemptOtherRecords.getLong("updated") > existingRecords.get(0).updated || attemptOtherRecords.getString("status").equalsIgnoreCase("passed")) {
                        existingRecords.get(0).status = attemptOtherRecords.getString("status");
                        existingRecords.get(0).updated = attemptOtherRecords.getLong("updated");
                        existingRecords.get(0).save();
                    }
                    // Returns here whether or not the row changed. Only an unknown attempt number
                    // reaches the insert below.
                    return;
                }
                int attempt = attemptOtherRecords.getInt("attempt");
                String status = attemptOtherRecords.getString("status");
                CourseOtherRecord courseOtherRecord = new CourseOtherRecord(
                        userId,
                        trainingObjectId,
                        attemptOtherRecords.getInt("attempt"),
                        attemptOtherRecords.getString("status"),
                        1,
                        attemptOtherRecords.getLong("created"),
                        attemptOtherRecords.getLong("updated")
                );
                String otherRecordLog = "attempt: " + attempt +
                        " status: " + status;
                courseOtherRecord.save();

            }
        }catch(JSONException exc){
            exc.printStackTrace();
        }
    }
}
