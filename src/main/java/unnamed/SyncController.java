/*
 * Runs one sync pass as a chain of asynchronous steps, where each server reply picks the next
 * step. onSyncCheck and uploadCourseDeletionLogs both lead to requestCourses. Course replies
 * arrive at onCourseManifest or onCourseResponse, and every course path hands off through
 * syncClient to assessments. Assessment replies go through onAssessmentManifest or
 * onAssessmentResponse and end with saveAssessments or syncCalendar; the trainings step then ends
 * in onTrainingResponse and finishSync. The public id lists and JSON fields carry state between
 * these callbacks, and finishSync or resetSyncState empties them for the next run.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.format.DateFormat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.orm.SugarRecord;
import com.orm.query.Condition;
import com.orm.query.Select;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.app_lms.home.SetupActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Course;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseDeletionLogs;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseDownloadStatus;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseScormRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Paper;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingObject;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingObjectCourse;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.User;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserPaperRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserTrainingObject;
import com.drametro.mobile.mobius_enterprise.app_lms.sync.SyncFragment;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncController implements TrainingSync.SyncCallback {
    /**
     * Cast to SyncFragment at every use, so it must be a SyncFragment or those calls throw
     * ClassCastException.
     */
    public SyncView view;
    /**
     * Created in the constructor with this controller as its callback, and listeners reach back
     * here through that callback. Token, userId, loginId, baseUrl and the next sync steps all come
     * from it.
     */
    public TrainingSync syncClient;
    public Context context;

    /**
     * Set to 1 when the course manifest reports version_error; onSyncCheck then logs the user out
     * instead of clearing tables and requesting courses.
     */
    public int versionError = 0;

    /**
     * Local course ids whose files and links deleteCourseFiles removes. loadCourseIds may replace
     * the list with null when the user has no courses, which is why resetSyncState and finishSync
     * guard against null.
     */
    public List<Integer> courseIdsToDelete;
    /**
     * The last course manifest data array, later given to saveCourses together with
     * trainingIdsToSync.
     */
    public JSONArray courseList;
    /**
     * Manifest training object ids not yet held locally, each added once; saveNewCourses saves
     * only these, and an empty list skips straight to assessments.
     */
    public List<Integer> trainingIdsToSync;

    /**
     * Ids whose training objects deleteTrainingObjects removes; loadPaperIds sets it to null when
     * the user has no papers.
     */
    public List<Long> paperIds;
    /**
     * The last assessment manifest data array, given to saveAssessments.
     */
    public JSONArray assessmentList;
    /**
     * Assessment training object ids not yet held locally; when empty, syncCalendar is called
     * instead of saveAssessments.
     */
    public List<Integer> newTrainingIds;

    /**
     * In uploadCourseDeletionLogs, courseData, paperData and extraData decide whether progress is
     * uploaded, and syncPayload is the body that gets sent.
     */
    public JSONArray courseData;
    public JSONArray paperData;
    public JSONArray extraData;
    public JSONObject syncPayload;

    /**
     * The four lists start empty so the first manifest can append to them without null checks.
     */
    public SyncController(SyncView view, Context context) {
        this.view = view;
        this.context = context;

        this.syncClient = new TrainingSync(this.context, this);

        this.courseIdsToDelete = new ArrayList<>();
        this.trainingIdsToSync = new ArrayList<>();
        this.paperIds = new ArrayList<>();
        this.newTrainingIds = new ArrayList<>();
    }

    /**
     * Handles an error response of the course API call
     * @param courseResponse error text received by the course API call, or null
     */
    public void onCourseResponse(String courseResponse) throws JSONException {
        // Null means the request failed with no server text. The chain still moves on to
        // assessments, so a failed course step does not stop the sync.
        if (courseResponse == null) {
            ((SyncFragment) view).appendLogMessage("Course: Internet error. Please check the connection.", -1);
            syncClient.syncAssessments();
        } else if (courseResponse.contains("error")) {
            // No new data on server
            if (courseResponse.contains("No new courses available")) {
                ((SyncFragment) view).appendLogMessage("No new courses available.", -1);
                // The server has nothing new, so loadCourseIds takes every course linked to this
                // user as a deletion candidate.
                loadCourseIds();
            } else {
                // Any other error text skips course deletion and continues with assessments.
                syncClient.syncAssessments();
            }
        } else {
            ((SyncFragment) view).appendLogMessage( "Faulty response from server for course response.", -1);
            syncClient.syncAssessments();
        }
    }

    /**
     * Runs in three stages: it marks expired courses, sends all deletion logs, then uploads local
     * course and paper progress. syncMode 1 is sent as old_api_sync, which is how onCourseManifest
     * calls it after a version error. When there is nothing to upload, it clears the training
     * tables and requests courses directly.
     */
    public void uploadCourseDeletionLogs(final int syncMode) {
        Context syncContext = syncClient.context;
        SharedPreferences prefs = syncContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        String loginId = prefs.getString("loginID", null);
        // Only courses whose digital_library is 0 are checked for expiry.
        List<Course> courses = Course.findWithQuery(Course.class, "SELECT * FROM course WHERE digital_library = ?", String.valueOf(0));
        int numberOfCourses = courses.size();
        if (numberOfCourses != 0) {
            for (int i = 0; i < numberOfCourses; i++) {
                long contentId = courses.get(i).contentId;
                long courseId = courses.get(i).getId();
                String query = "SELECT * FROM training_object_course WHERE course_id = ?";
                List<TrainingObjectCourse> listOfTrainingCourses = TrainingObjectCourse.findWithQuery(
                        TrainingObjectCourse.class, query, String.valueOf(courseId));
                // A course expires once none of its training objects ends in the future
                boolean isExpired = true;
                if (listOfTrainingCourses != null) {
                    // endTime is compared in seconds, hence the division. Example: at 1000 s with
                    // links ending at 900 and 1200, 1000 < 1200, so the course stays. A course
                    // with no links at all keeps isExpired true and is removed.
                    long currentTime = (System.currentTimeMillis()) / 1000L;
                    for (int j = 0; j < listOfTrainingCourses.size(); j++) {
                        if (currentTime < listOfTrainingCourses.get(j).endTime) {
                            isExpired = false;
                            break;
                        }
                    }
                }
                if (isExpired == true) {
                    // For an expired course, the cached file is removed, a deletion log is saved
                    // with the time in seconds, and the first download status row of the course is
                    // set to 0.
                    DocumentFiles.deleteCachedFile(syncContext, loginId, courses.get(i).getId(), courses.get(i).type);
                    long timeMillis = (System.currentTimeMillis()) / 1000L;
                    CourseDeletionLogs deletionLog = new CourseDeletionLogs();
                    deletionLog.courseId = courseId;
                    deletionLog.deletionTimestamp = timeMillis;
                    deletionLog.save();
                    Course course = Course.findById(Course.class, courseId);
                    List<CourseDownloadStatus> courseDownloadStatus = CourseDownloadStatus.
                            findWithQuery(CourseDownloadStatus.class, "SELECT * FROM course_download_status WHERE course_id = ?",
                                    String.valueOf(courseId));
                    if (courseDownloadStatus.size() != 0) {
                        CourseDownloadStatus status = courseDownloadStatus.get(0);
                        status.downloadStatus = 0;
                        status.save();
                    }
                }

            }
        }

        // Every saved deletion log is sent in one batch, including logs left from earlier runs.
        JSONArray deletionLogs = new JSONArray();
        List<CourseDeletionLogs> savedLogs = SugarRecord.findWithQuery(CourseDeletionLogs.class, "SELECT * FROM course_deletion_logs");
        if (!savedLogs.isEmpty()) {
            int numberOfLogs = savedLogs.size();
            for (int i = 0; i < numberOfLogs; i++) {
                JSONObject logObject = new JSONObject();
                try {
                    logObject.put("courseId", savedLogs.get(i).courseId);
                    logObject.put("timestamp", savedLogs.get(i).deletionTimestamp);
                    deletionLogs.put(logObject);
                } catch (JSONException e) {
                    // A log that fails to serialise is skipped, and the others are still sent.
                    e.printStackTrace();
                }
            }
        }
        int logCount = deletionLogs.length();
        if (deletionLogs.length() != 0) {
            JSONObject deletionParams = new JSONObject();
            try {
                deletionParams.put("token", syncClient.token);
                deletionParams.put("courseDeletionLogs", deletionLogs);
                String deletionUrl = syncClient.baseUrl + LMP.instance.getEndpointUrl(19);
                // The request is only queued here; its reply goes to DeletionLogsResponseListener
                // along with logCount.
                LMP.instance.postJsonAsync(deletionUrl, deletionParams, new DeletionLogsResponseListener(syncClient, logCount),
                        new CleanupErrorListener(syncClient));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Logs are deleted as soon as the request is queued, without waiting for the server
            // reply.
            SugarRecord.deleteAll(CourseDeletionLogs.class);
        }

        ((SyncFragment) this.view).setLastSyncText("");
        ((SyncFragment) view).showMessage(LMP.translate("Please wait..."), -1, 0);
        ((SyncFragment) view).setStatusText("", -1);
        // Both reads use the sync user; the upload is skipped only when both results and extraData
        // are null.
        courseData = RobotoTextView.utils.getCourseSyncData(syncClient.userId, syncClient.token);
        paperData = RobotoTextView.utils.getPaperSyncData(syncClient.userId);

        // A non-null extraData, such as the empty array that resetSyncState leaves, also takes
        // this branch, even though extraData is not put into syncPayload.
        if (courseData != null || paperData != null || extraData != null) {
            syncPayload = new JSONObject();
            try {
                syncPayload.put("token", syncClient.token);
                syncPayload.put("courseData", courseData);
                syncPayload.put("paperData", paperData);
                // old_api_sync is added only in mode 1; other modes send only token, courseData
                // and paperData.
                if (syncMode == 1) {
                    syncPayload.put("old_api_sync", syncMode);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            syncPayload.toString();

            // The reply goes to UploadSyncResponseListener; this method calls requestCourses only
            // in the else branch, when nothing is uploaded.
            LMP.instance.postJsonAsync(syncClient.baseUrl + LMP.instance.getEndpointUrl(8), syncPayload,
                    new UploadSyncResponseListener(syncClient), new UploadSyncErrorListener(syncClient));
        } else {
            // Tables are cleared before the course request, so the download starts from empty
            // training tables.
            cleanUpDatabase();
            requestCourses();
        }
    }

    /**
     * Asks for the course manifest when the COURSES feature is on, and otherwise goes straight to
     * assessments. JSONException from isFeatureEnabled is caught by the outer try, and then no
     * step follows.
     */
    public void requestCourses() {
        try {
            if (syncClient.isFeatureEnabled("COURSES")) {
                JSONObject params = new JSONObject();
                try {
                    params.put("token", syncClient.token);
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    // Content-Length is the byte count of the JSON text in the platform default
                    // charset; for example, {"token":"ab"} gives 14.
                    headers.put("Content-Length", Integer.toString(params.toString().getBytes().length));
                    headers.put("Content-Language", "en-US");
                    // POST to endpoint 3. A successful reply reaches onCourseManifest through
                    // CourseListResponseListener.
                    LMP.instance.postJsonRequest(Request.Method.POST, syncClient.baseUrl + LMP.instance.getEndpointUrl(3), params, headers,
                            new CourseListResponseListener(syncClient), new CourseListErrorListener(syncClient));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                syncClient.syncAssessments();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Initiates download of trainings
     */
    public void showDownloadMessage() {
        ((SyncFragment) view).appendLogMessage("Downloading and storing training data.Please wait...", -1);
        // onAnnouncementsError also calls this, so trainings are still fetched after an
        // announcements failure.
        syncClient.syncTrainings();
    }

    /**
     * Drops the training tables and resets their sequences. Any exception is swallowed, so callers
     * carry on even when cleanup fails, and the helper is closed in finally either way.
     */
    public void cleanUpDatabase() {
        LMP instance = LMP.instance;
        DatabaseHelper databaseHelper = null;
        try {
            instance.deleteTrainingTables();
            databaseHelper = new DatabaseHelper(instance.getApplicationContext());
            databaseHelper.clearSequences();
        } catch (Exception exception) {
            exception.getMessage();
        } finally {
            if (databaseHelper != null) {
                databaseHelper.close();
            }
        }
    }

    /**
     * Handles an error response of the assessment API call
     * @param assessmentResponse error text received by the assessment API call, or null
     */
    public void onAssessmentResponse(String assessmentResponse) throws JSONException {
        // Every branch ends in loadPaperIds, so after any error the user's paper ids are passed on
        // for training object deletion.
        if (assessmentResponse == null) {
            ((SyncFragment) view).appendLogMessage("Assessments: Internet error. Please check the connection.", -1);
            loadPaperIds();
        } else if (assessmentResponse.contains("error")) {
            loadPaperIds();
            ((SyncFragment) view).appendLogMessage("No new assessments!", -1);
        } else {
            ((SyncFragment) view).appendLogMessage( "Faulty response from server for assessment response.", -1);
            loadPaperIds();
        }
    }

    /**
     * Handles course manifest response & deletes stale course data
     * @param courseManifest JSONObject received by the course manifest API call
     */
    public void onCourseManifest(JSONObject courseManifest) throws JSONException {
        // getInt throws when error is missing, and the exception leaves through the throws clause.
        int course_error = courseManifest.getInt("error");
        if (course_error == 1) {
            // A version error ends the course step here and restarts the upload with old_api_sync
            // set. versionError then makes onSyncCheck log the user out.
            if (courseManifest.has("version_error") && courseManifest.getInt("version_error") == 1) {
                versionError = 1;
                uploadCourseDeletionLogs(1);
                return;
            }
            // msg holds a JSON object encoded as a string, one message per key. getString throws
            // rather than returning null when msg is absent.
            if (courseManifest.getString("msg") != null) {
                JSONObject msgObject = new JSONObject(courseManifest.getString("msg"));
                Iterator<String> iter = msgObject.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    String courseDownloadExpireMsg = msgObject.getString(key);
                    // Patterns with a trailing space or colon run before the bare words, so the
                    // separator is consumed together with the word. Example: "Error: timeout" is
                    // untouched by the space forms, becomes "not syncing timeout" at the Error:
                    // step, and later steps find nothing. None of the patterns contain regex
                    // metacharacters, so replaceAll matches them literally.
                    courseDownloadExpireMsg = courseDownloadExpireMsg.replaceAll("Error ", "not syncing");
                    courseDownloadExpireMsg = courseDownloadExpireMsg.replaceAll("error ", "not syncing");
                    courseDownloadExpireMsg = courseDownloadExpireMsg.replaceAll("ERROR ", "not syncing");
                    courseDownloadExpireMsg = courseDownloadExpireMsg.replaceAll("error:", "not syncing");
                    courseDownloadExpireMsg = courseDownloadExpireMsg.replaceAll("Error:", "not syncing");
                    courseDownloadExpireMsg = courseDownloadExpireMsg.replaceAll("ERROR:", "not syncing");
                    courseDownloadExpireMsg = courseDownloadExpireMsg.replaceAll("Error", "not syncing");
                    courseDownloadExpireMsg = courseDownloadExpireMsg.replaceAll("error", "not syncing");
                    courseDownloadExpireMsg = courseDownloadExpireMsg.replaceAll("ERROR", "not syncing");
                    ((SyncFragment) view).appendLogMessage("Course: " + courseDownloadExpireMsg, -1);
                    // Called once per message key, so two keys run this cleanup twice. The course
                    // step passes mode 1 and the assessment step passes 3.
                    syncClient.deleteStaleTrainingObjects(null, -1, 1);
                }
            } else {
                ((SyncFragment) view).appendLogMessage("an error occurred downloading course manifest", -1);
            }
            ((SyncFragment) view).setSyncButtonEnabled(true);
            // After any other manifest error the chain still goes on to assessments.
            syncClient.syncAssessments();
        } else if (courseManifest.has("data")) {
            // Kept in a field because saveCourses, called later from saveNewCourses, needs the
            // whole array.
            courseList = courseManifest.getJSONArray("data");
            ((SyncFragment) view).appendLogMessage("Your Course List updated successfully.", -1);
            // A null result means there are no local digital training objects, so every manifest
            // entry is treated as new.
            List<Integer> ids = this.syncClient.getDigitalTrainingObjectIds();
            if (ids == null) {
                for (int i = 0; i < courseList.length(); i++) {
                    try {
                        JSONObject courseObject = courseList.getJSONObject(i);
                        int trainingId = courseObject.getInt("training_object_id");
                        trainingIdsToSync.add(trainingId);
                    } catch (JSONException e) {
                        // A bad entry is skipped and the remaining ids are still collected.
                        e.printStackTrace();
                    }
                }

                if (trainingIdsToSync.size() == 0) {
                    syncClient.syncAssessments();
                } else {
                    // Unlike saveNewCourses, no id list is passed here.
                    syncClient.saveCourses((int) syncClient.userId, courseList, null, -1);
                }
            } else {
                // Holds the course object read last
                JSONObject courseObject = null;
                // First pass: manifest ids missing locally are queued, each only once. Example:
                // local [5,7] and manifest [7,9] give trainingIdsToSync [9].
                for (int j = 0; j < courseList.length(); j++) {
                    try {
                        courseObject = courseList.getJSONObject(j);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An unreadable entry ends the handler with no next step, so the chain
                        // stops here.
                        return;
                    }
                    int trainingId = courseObject.getInt("training_object_id");
                    boolean isSeen = false;
                    for (int id : ids) {
                        if (id == trainingId) {
                            isSeen = true;
                            break;
                        }
                    }
                    if ((!isSeen) && (!trainingIdsToSync.contains(trainingId))) {
                        trainingIdsToSync.add(trainingId);
                    }
                }
                // This second pass collects the courses of local session objects (training id -1)
                // that the manifest no longer lists. Courses of trainings are not in this manifest.
                for (int k = 0; k < ids.size(); k++) {
                    // Continuing the example, id 5 is not in the manifest, so its courses are
                    // looked up as deletion candidates.
                    int id = ids.get(k);
                    boolean isSeen = false;
                    for (int j = 0; j < courseList.length(); j++) {
                        try {
                            courseObject = courseList.getJSONObject(j);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        int trainingId = courseObject.getInt("training_object_id");
                        if (id == trainingId) {
                            isSeen = true;
                            break;
                        }
                    }
                    if (!isSeen) {
                        // The contains check below keeps each course id once, even when several
                        // objects link to the same course.
                        List<Course> staleCourses = SugarRecord.findWithQuery(Course.class,
                                "SELECT c.* FROM course c JOIN training_object_course toc ON toc.course_id = c.id JOIN training_object t_o ON t_o.id = toc.training_object_id WHERE toc.training_object_id = ? AND t_o.training_id = ?",
                                String.valueOf(id), String.valueOf(-1));
                        for (Course staleCourse : staleCourses) {
                            int staleCourseId = staleCourse.getId().intValue();
                            if (!this.courseIdsToDelete.contains(staleCourseId)) {
                                courseIdsToDelete.add(staleCourseId);
                            }
                        }
                    }
                }
                // deleteCourseFiles ends in saveNewCourses, which either saves trainingIdsToSync
                // or moves on to assessments.
                deleteCourseFiles();
            }

        } else {
            // A reply with neither the error flag nor a data array moves on to assessments.
            syncClient.syncAssessments();
        }
    }

    /**
     * Handles assessment manifest response & deletes stale paper data
     * @param assessmentManifest JSONObject received by the assessment manifest API call
     */
    public void onAssessmentManifest(JSONObject assessmentManifest) throws JSONException {
        for (int i = 0; i <= assessmentManifest.toString().length() / 2000; i++) {
            assessmentManifest.toString().substring(i * 2000, (i + 1) * 2000 > assessmentManifest.toString().length() ? assessmentManifest.toString().length() : (i + 1) * 2000);
        }
        // Same shape as the course manifest: either error 1 with a msg object, or a data array.
        int assessment_error = assessmentManifest.getInt("error");
        if (assessment_error == 1) {
            if (assessmentManifest.getString("msg") != null) {
                JSONObject msgObject = new JSONObject(assessmentManifest.getString("msg"));
                Iterator<String> iter = msgObject.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    String assessmentexpiryMessage = msgObject.getString(key);
                    assessmentexpiryMessage = assessmentexpiryMessage.replaceAll("Error ", "not syncing");
                    assessmentexpiryMessage = assessmentexpiryMessage.replaceAll("error ", "not syncing");
                    assessmentexpiryMessage = assessmentexpiryMessage.replaceAll("ERROR ", "not syncing");
                    assessmentexpiryMessage = assessmentexpiryMessage.replaceAll("error:", "not syncing");
                    assessmentexpiryMessage = assessmentexpiryMessage.replaceAll("Error:", "not syncing");
                    assessmentexpiryMessage = assessmentexpiryMessage.replaceAll("ERROR:", "not syncing");
                    assessmentexpiryMessage = assessmentexpiryMessage.replaceAll("Error", "not syncing");
                    assessmentexpiryMessage = assessmentexpiryMessage.replaceAll("error", "not syncing");
                    assessmentexpiryMessage = assessmentexpiryMessage.replaceAll("ERROR", "not syncing");
                    ((SyncFragment) view).appendLogMessage("Assessment: " + assessmentexpiryMessage, -1);
                    // Mode 3 is the assessment cleanup, run once per message key.
                    syncClient.deleteStaleTrainingObjects(null, -1, 3);
                }
            } else {
                ((SyncFragment) view).appendLogMessage("Assessment: null received", -1);
            }
            ((SyncFragment) view).setSyncButtonEnabled(true);
            // After the error messages, the user's paper ids are still loaded and their training
            // objects removed.
            loadPaperIds();
        } else {
            try {
                if (assessmentManifest.has("data")) {
                    assessmentList = assessmentManifest.getJSONArray("data");
                    ((SyncFragment) view).appendLogMessage("Your Assessment List updated successfully.", -1);
                    // processAssessmentList chooses between saving the whole list, removing stale
                    // objects, or going straight to the calendar.
                    processAssessmentList();
                } else {
                    loadPaperIds();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A data field that is not an array still continues the chain through
                // loadPaperIds.
                loadPaperIds();
            }

        }
    }

    /**
     * Handles training (digital, assessment & course) manifest response
     * @param trainingManifest   response text received by the training manifest API call
     * @param trainingManifestAckCode code shown when the problem is unknown
     */
    public void onTrainingResponse(String trainingManifest, String trainingManifestAckCode) {
        for (int i = 0; i <= trainingManifest.length() / 2000; i++) {
            trainingManifest.substring(i * 2000, (i + 1) * 2000 > trainingManifest.length() ? trainingManifest.length() : (i + 1) * 2000);
        }
        JSONObject trainingManifestObject;
        String systemError;
        // Volley errors arrive as their class name text, so the two known ones are matched
        // exactly. Any other text is parsed as JSON.
        if (trainingManifest.equals("com.android.volley.TimeoutError")) {
            ((SyncFragment) view).appendLogMessage("Trainings: Internet error. Please check the connection.", -1);
        } else if (trainingManifest.equals("com.android.volley.ServerError")) {
            ((SyncFragment) view).appendLogMessage("Trainings: Server issue. Please try again later.", -1);
        } else {
            try {
                trainingManifestObject = new JSONObject(trainingManifest);
                // The system field holds a server message, which is cleaned in the same way as the
                // manifest messages before it is logged.
                if (trainingManifestObject.has("system")) {
                    if (trainingManifestObject.getString("system") != null) {
                        systemError = trainingManifestObject.getString("system");
                        systemError = systemError.replaceAll("Error ", "not syncing");
                        systemError = systemError.replaceAll("error ", "not syncing");
                        systemError = systemError.replaceAll("ERROR ", "not syncing");
                        systemError = systemError.replaceAll("error:", "not syncing");
                        systemError = systemError.replaceAll("Error:", "not syncing");
                        systemError = systemError.replaceAll("ERROR:", "not syncing");
                        systemError = systemError.replaceAll("Error", "not syncing");
                        systemError = systemError.replaceAll("error", "not syncing");
                        systemError = systemError.replaceAll("ERROR", "not syncing");
                        ((SyncFragment) view).appendLogMessage("Trainings: " + systemError, -1);
                    } else {
                        ((SyncFragment) view).appendLogMessage("Trainings: Unknown Problem. Try again later. Code: " + trainingManifestAckCode, -1);
                    }
                } else {
                    ((SyncFragment) view).appendLogMessage("Trainings: Unknown Problem. Try again later. Code: " + trainingManifestAckCode, -1);
                }
            } catch (JSONException e) {
                // Text that is not JSON is reported as a faulty response.
                e.printStackTrace();
                ((SyncFragment) view).appendLogMessage("Trainings: Faulty response, please try syncing again later.", -1);
            }
        }

        // Each branch above falls through to here, so the run is finished whatever the trainings
        // reply was.
        finishSync();
    }

    /**
     * Process the assessment manifest & creates separate list for papers that need to be deleted
     */
    private void processAssessmentList() throws JSONException {
        // Works like the course manifest handling but fills newTrainingIds and paperIds. Example:
        // local [5,7] and manifest [7,9] give newTrainingIds [9] and paperIds [5].
        List<Integer> ids = null;
        ids = this.syncClient.getDigitalTrainingObjectIds();
        if (ids == null) {
            for (int i = 0; i < assessmentList.length(); i++) {
                JSONObject assessmentObject;
                // In this branch a bad entry throws out of the method instead of being skipped.
                assessmentObject = assessmentList.getJSONObject(i);
                int assessmentTrainingId = assessmentObject.getInt("training_object_id");
                newTrainingIds.add(assessmentTrainingId);
            }
            if (newTrainingIds.size() == 0) {
                syncClient.syncCalendar();
            } else {
                // With no local objects, the whole list is saved and a null id filter is passed.
                syncClient.saveAssessments((int) syncClient.userId, assessmentList, null, -1);
            }
        } else {
            for (int j = 0; j < assessmentList.length(); j++) {
                JSONObject assessmentObject;
                try {
                    assessmentObject = assessmentList.getJSONObject(j);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                int assessmentTrainingId = assessmentObject.getInt("training_object_id");
                boolean isSeen = false;
                for (int id : ids) {
                    if (id == assessmentTrainingId) {
                        isSeen = true;
                        break;
                    }
                }
                if ((!isSeen) && (!newTrainingIds.contains(assessmentTrainingId))) {
                    newTrainingIds.add(assessmentTrainingId);
                }
            }
            for (int k = 0; k < ids.size(); k++) {
                int id = ids.get(k);
                boolean isSeen = false;
                for (int j = 0; j < assessmentList.length(); j++) {
                    JSONObject assessmentObject;
                    try {
                        assessmentObject = assessmentList.getJSONObject(j);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    int assessmentTrainingId = assessmentObject.getInt("training_object_id");
                    if (id == assessmentTrainingId) {
                        isSeen = true;
                        break;
                    }
                }
                if (!isSeen) {
                    if (!this.paperIds.contains((long) id)) {
                        // Stored as long because paperIds is a List of Long, which loadPaperIds
                        // fills with Paper ids.
                        paperIds.add((long) id);
                    }
                }
            }
            // deleteTrainingObjects then either saves newTrainingIds or goes on to the calendar.
            deleteTrainingObjects();
        }
    }

    /**
     * Load the IDs of the user's papers and delete their training objects
     */
    private void loadPaperIds() throws JSONException {
        // Collects the ids of papers reached from this user's training objects through
        // training_object_paper.
        List<Long> ids = new ArrayList<>();
        List<Paper> papers = SugarRecord.findWithQuery(Paper.class,
                "SELECT * FROM paper p JOIN training_object_paper top ON top.regular_paper_id = p.id JOIN user_training_object uto ON top.training_object_id = uto.training_object_id WHERE uto.user_id = ?",
                String.valueOf(syncClient.userId));
        if (papers.isEmpty()) {
            // No papers makes paperIds null, and then only the calendar branch runs; finishSync
            // later puts a fresh list back.
            ids = null;
        } else {
            for (Paper paper : papers) {
                ids.add(paper.getId());
            }
        }
        paperIds = ids;
        if (paperIds == null) {
            syncClient.syncCalendar();
        } else {
            deleteTrainingObjects();
        }
    }

    /**
     * Load the IDs of courses that is to be deleted
     */
    private void loadCourseIds() throws JSONException {
        // Takes every course linked to the user's training objects as a deletion candidate.
        List<Integer> ids = new ArrayList<>();
        List<Course> courses = SugarRecord.findWithQuery(Course.class,
                "SELECT * FROM course c JOIN training_object_course toc ON toc.course_id = c.id JOIN user_training_object uto ON toc.training_object_id = uto.training_object_id WHERE uto.user_id = ?",
                String.valueOf(syncClient.userId));
        if (courses.isEmpty()) {
            // Null rather than an empty list, so that case skips deleteCourseFiles and goes to
            // assessments.
            ids = null;
        } else {
            for (Course course : courses) {
                ids.add(course.getId().intValue());
            }
        }
        courseIdsToDelete = ids;
        if (courseIdsToDelete == null) {
            syncClient.syncAssessments();
        } else {
            deleteCourseFiles();
        }
    }

    /**
     * Delete all course media files in the "to be deleted" list
     */
    private void deleteCourseFiles() throws JSONException {
        // Handles the ids in order and stops at the first one it cannot process.
        if (courseIdsToDelete.size() > 0) {
            for (int i = 0; i < courseIdsToDelete.size(); i++) {
                Course course = SugarRecord.findById(Course.class, Integer.valueOf(courseIdsToDelete.get(i).intValue()));
                // A course that is not found is treated as type 0.
                int courseType = course == null ? 0 : course.type;

                // Type 0 ends the loop: saveNewCourses runs and later ids stay untouched.
                if (courseType == 0) {
                    saveNewCourses();
                    return;
                }

                int courseId = courseIdsToDelete.get(i).intValue();
                String videoPath;
                // Type 1 files are under the per-login app directory, named by course id. Type 2
                // files are under Download/<loginId>/<courseId> on external storage; for example,
                // login u1 and course 42 give .../Download/u1/42.
                if (courseType == 1) {
                    videoPath = new File(DocumentFiles.getOrCreateDirectory(syncClient.context, syncClient.loginId),
                            String.valueOf(courseId)).getAbsolutePath();
                } else if (courseType == 2) {
                    videoPath = Environment.getExternalStorageDirectory().getPath() + "/Download/"
                            + syncClient.loginId + "/" + courseId;
                } else {
                    // Any other type passes a null path to deleteRecursively.
                    videoPath = null;
                }
                // The thumbnail is thumbnails/<courseId>.png inside the per-login directory.
                File thumbnailDirectory = new File(DocumentFiles.getOrCreateDirectory(syncClient.context, syncClient.loginId),
                        "thumbnails");
                String tempImagePath = new File(thumbnailDirectory,
                        String.valueOf(courseIdsToDelete.get(i).intValue()) + ".png").getAbsolutePath();

                boolean isDeleteSuccessful = syncClient.deleteRecursively(videoPath);
                // A failed delete logs a string resource and returns without calling
                // saveNewCourses, so the chain stops here.
                if (!isDeleteSuccessful) {
                    ((SyncFragment) view).appendLogMessage(null, R.string.error_deleting_course_file);
                    return;
                }

                List<TrainingObjectCourse> trainingObjectCourses = SugarRecord.findWithQuery(TrainingObjectCourse.class,
                        "SELECT * FROM training_object_course toc JOIN user_training_object uto ON uto.training_object_id = toc.training_object_id WHERE toc.course_id = ? AND uto.user_id = ?",
                        String.valueOf(courseIdsToDelete.get(i).intValue()), String.valueOf(syncClient.userId));
                // Only the first link of this course for this user is removed, together with the
                // user's rows for that training object and the object itself.
                if (!trainingObjectCourses.isEmpty()) {
                    TrainingObjectCourse trainingObjectCourse = trainingObjectCourses.get(0);
                    List<UserTrainingObject> userTrainingObjects = SugarRecord.find(UserTrainingObject.class,
                            "user_id=? and training_object_id=?", String.valueOf(syncClient.userId),
                            String.valueOf(trainingObjectCourse.trainingObjectId));
                    for (UserTrainingObject userTrainingObject : userTrainingObjects) {
                        userTrainingObject.delete();
                    }
                    SugarRecord.findById(TrainingObject.class, Long.valueOf(trainingObjectCourse.trainingObjectId)).delete();
                    SugarRecord.deleteAll(TrainingObjectCourse.class, "training_object_id=? AND course_id=?",
                            String.valueOf(trainingObjectCourse.trainingObjectId), String.valueOf(courseId));
                }

                isDeleteSuccessful = syncClient.deleteRecursively(tempImagePath);
                // Same stop if the thumbnail cannot be removed; by then the database rows are
                // already deleted.
                if (!isDeleteSuccessful) {
                    ((SyncFragment) view).appendLogMessage(null, R.string.error_deleting_image);
                    return;
                }
            }
        }

        saveNewCourses();
    }

    /**
     * Delete the training objects of all papers in the "to be deleted" list
     */
    private void deleteTrainingObjects() throws JSONException {
        // Each id is compared with the training_id column, and every training object with that
        // value is deleted.
        if (paperIds.size() > 0) {
            for (int i = 0; i < paperIds.size(); i++) {
                if (paperIds.get(i) instanceof Long) {
                    String logMessage = "Deleting: " + paperIds.get(i);
                }
                long paperId = paperIds.get(i).longValue();
                SugarRecord.findWithQuery(TrainingObject.class, "Select * from training_object");
                List<TrainingObject> trainingObjects = SugarRecord.find(TrainingObject.class, "training_id = ?",
                        String.valueOf(paperId));
                for (TrainingObject trainingObject : trainingObjects) {
                    trainingObject.delete();
                }
            }
        }
        // With nothing new the chain goes to the calendar; otherwise only newTrainingIds are saved
        // from assessmentList.
        if (newTrainingIds.size() == 0) {
            syncClient.syncCalendar();
        } else {
            syncClient.saveAssessments((int) syncClient.userId, assessmentList, newTrainingIds, -1);
        }
    }

    /**
     * Saves the new courses, or goes on with the assessments if there are none
     */
    private void saveNewCourses() throws JSONException {
        // An empty list means there are no new courses, so assessments start.
        if (trainingIdsToSync.size() == 0) {
            syncClient.syncAssessments();
            return;
        }
        syncClient.saveCourses((int) syncClient.userId, courseList, trainingIdsToSync, -1);
    }

    /**
     * Handles the server's sync check. A version error ends the session, clears user data and
     * opens setup. Otherwise the tables are cleared, and courses are requested only when success
     * reports both course and paper as true.
     */
    public void onSyncCheck(JSONObject responseJSON) {
        if (versionError == 1) {
            SyncFragment.setEmptyListMessages(0);
            // Two sessions are created one after the other, and syncClient.store ends up holding
            // the second; each one applies its own edit.
            UserSession loginSession = new UserSession(syncClient.context);
            syncClient.store = loginSession;
            loginSession.editor.putBoolean("isLoggedIn", false);
            loginSession.editor.apply();
            UserSession fragmentSession = new UserSession(syncClient.context);
            syncClient.store = fragmentSession;
            fragmentSession.editor.putInt("fragment", -9999);
            fragmentSession.editor.apply();
            LMP.instance.clearAllUserData();
            Intent setupIntent = new Intent(context, SetupActivity.class);
            // versionError travels under this exact key, so any reader must use the same spelling.
            setupIntent.putExtra("VERSION_EROOR", versionError);
            this.context.startActivity(setupIntent);
        } else {
            // Reset the training tables before downloading again
            cleanUpDatabase();
            try {
                JSONObject data = responseJSON.getJSONObject("success");
                // If either flag is false, nothing is requested and the chain ends without
                // finishSync.
                if (data.getBoolean("course") && data.getBoolean("paper")) {
                    requestCourses();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A missing or malformed success object still leads to a course request.
                requestCourses();
            }
        }

    }

    /**
     * Empties the id lists in place and gives the payload fields fresh empty values, which leaves
     * extraData non-null. The null checks cover lists that loadCourseIds or loadPaperIds set to
     * null.
     */
    public void resetSyncState() {
        if (this.courseIdsToDelete != null) courseIdsToDelete.clear();
        if (this.trainingIdsToSync != null) trainingIdsToSync.clear();
        if (this.paperIds != null) paperIds.clear();
        if (this.newTrainingIds != null) newTrainingIds.clear();

        this.courseData = new JSONArray();
        this.paperData = new JSONArray();
        this.extraData = new JSONArray();
        this.syncPayload = new JSONObject();

        ((SyncFragment) this.view).setSyncButtonEnabled(true);
    }

    /**
     * Update sync timestamp and the counts of new courses and papers
     */
    public void finishSync() {
        // The time is stored as dd-MM-yyyy HH:mm:ss text in lastSync and shown in the view.
        long millis = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(millis);
        String date = DateFormat.format("dd-MM-yyyy HH:mm:ss", calendar).toString();
        // A missing user skips the save, but the UI is still updated.
        User u = User.findById(User.class, Long.valueOf(syncClient.userId));
        if (u != null) {
            u.lastSync = date;
            u.save();
        }

        ((SyncFragment) view).showMessage(LMP.translate("Sync completed."), -1, 0);
        ((SyncFragment) view).setStatusText("", -1);
        ((SyncFragment) view).setLastSyncText(" " + date);

        trainingIdsToSync.clear();
        newTrainingIds.clear();
        // If either list is null, clear throws, and both are replaced by new lists.
        try {
            courseIdsToDelete.clear();
            paperIds.clear();
        } catch (NullPointerException e) {
            courseIdsToDelete = new ArrayList<>();
            paperIds = new ArrayList<>();
        }


        // extraData is left unchanged here, unlike in resetSyncState.
        this.courseData = new JSONArray();
        this.paperData = new JSONArray();
        this.syncPayload = new JSONObject();

        ((SyncFragment) this.view).setSyncButtonEnabled(true);

        // new_courses counts the user's type 1 training objects that have no CourseScormRecord.
        int newCoursesInt = 0;

        Long user_Id = syncClient.userId;
        List<TrainingObject> list = TrainingObject.findWithQuery(
                TrainingObject.class, "SELECT * FROM training_object tobj JOIN user_training_object uto ON uto.training_object_id = tobj.id " +
                        "WHERE uto.user_id = ? AND tobj.type = ?", String.valueOf(user_Id), String.valueOf(1));
        if (!list.isEmpty()) {
            for (TrainingObject tobj : list) {
                List<CourseScormRecord> courseScormRecords = CourseScormRecord.find(CourseScormRecord.class,
                        "training_object_id=? and user_id=?", String.valueOf(tobj.getId()), String.valueOf(user_Id));
                if (courseScormRecords.isEmpty()) {
                    newCoursesInt = newCoursesInt + 1;
                }

            }
        }
        // Saved as text; for example, three type 1 objects with one record among them save "2".
        syncClient.savePreference("new_courses", String.valueOf(newCoursesInt));
        int newPapersInt = 0;
        Long user_Id1 = syncClient.userId;
        // new_papers counts the type 3 training objects linked to the user.
        List result = Select.from(UserTrainingObject.class).where(Condition.prop("user_id").eq(user_Id1)).list();
        List<TrainingObject> papers_to_be_synced = new ArrayList<TrainingObject>();
        for (Object resultRes : result) {
            TrainingObject trtrainingObject = TrainingObject.findById(TrainingObject.class, Long.valueOf(((UserTrainingObject) resultRes).trainingObjectId));
            if (trtrainingObject != null && trtrainingObject.type == 3) {
                papers_to_be_synced.add(trtrainingObject);
            }
        }
        if (!papers_to_be_synced.isEmpty()) {

            for (TrainingObject tobj : papers_to_be_synced) {
                List<UserPaperRecord> userPaperRecords = UserPaperRecord.find(UserPaperRecord.class,
                        "training_object_id=? and user_id=?", String.valueOf(tobj.getId()), String.valueOf(user_Id1));
                // A paper with no UserPaperRecord has not been started yet, so it is counted as
                // new.
                if (userPaperRecords.isEmpty()) {
                    newPapersInt = newPapersInt + 1;
                    continue;

                }

                // A paper whose first record has startTime 0 also counts as new. Example: three
                // papers, one without a record, one with startTime 0 and one started, give 2.
                if (userPaperRecords.get(0).startTime == 0L) {
                    newPapersInt = newPapersInt + 1;
                }
            }
        }
        syncClient.savePreference("new_papers", String.valueOf(newPapersInt));

        ((SyncFragment)view).dismissLoadingDialogDelayed();
    }

    /**
     * ParseError is matched with contains and the others with equals. Every branch logs one line
     * and then continues to the trainings download.
     */
    public void onAnnouncementsError (String error) {
        if (error.equals("com.android.volley.ServerError")) {
            ((SyncFragment) view).appendLogMessage("Announcements: Server issue. Please try again after sometime.", -1);
        } else if (error.equals("com.android.volley.TimeoutError")) {
            ((SyncFragment) view).appendLogMessage("Announcements: Internet error. Please check the connection.", -1);
        } else if (error.contains("com.android.volley.ParseError")) {
            ((SyncFragment) view).appendLogMessage("Announcements: Faulty response from server. Kindly sync again later.", -1);
        } else {
            ((SyncFragment) view).appendLogMessage("Announcements: Unknown error occurred. Kindly try again later.", -1);
        }
        showDownloadMessage();
    }

    public void onAskExpertResponse(String errorMessage) {
        String originalErrorMessage = errorMessage;

        // Null, ServerError and TimeoutError get fixed texts, and any other text is treated as a
        // server reply.
        if (errorMessage == null) {
            errorMessage = "AskExpertQuery: Internet error. Please check the connection.";
        } else if (errorMessage.equals("com.android.volley.ServerError")) {
            errorMessage = "AskExpertQuery: Server issue. Please try again after sometime.";
        } else if (errorMessage.equals("com.android.volley.TimeoutError")) {
            errorMessage = "AskExpertQuery: Internet error. Please check the connection.";
        } else {
            try {
                // If the text is JSON, its error field is used; otherwise the raw text is kept.
                originalErrorMessage = new JSONObject(originalErrorMessage).getString("error");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String strClearError = originalErrorMessage.replaceAll("Error ", "not syncing");
            strClearError = strClearError.replaceAll("error ", "not syncing");
            strClearError = strClearError.replaceAll("ERROR ", "not syncing");
            strClearError = strClearError.replaceAll("error:", "not syncing");
            strClearError = strClearError.replaceAll("Error:", "not syncing");
            strClearError = strClearError.replaceAll("ERROR:", "not syncing");
            strClearError = strClearError.replaceAll("Error", "not syncing");
            strClearError = strClearError.replaceAll("error", "not syncing");
            strClearError = strClearError.replaceAll("ERROR", "not syncing");
            // replaceAll returns a non-null string here, so this branch always logs the translated
            // "no query" text.
            if (strClearError != null) {
                errorMessage = LMP.translate("Ask Expert: No query found");
            }
        }
        ((SyncFragment) view).appendLogMessage(errorMessage, -1);
    }

    /** The sync's course manifest arrived: onCourseManifest takes it. (Inside this class the name stands for this
     *  listener, not for the library's CourseListResponseListener.) */
    public static class CourseListResponseListener implements Response.Listener<JSONObject> {
        /**
         * The TrainingSync passed from requestCourses; its callback field is the controller this
         * listener calls.
         */
        public final TrainingSync syncClient;

        public CourseListResponseListener(TrainingSync syncClient) {
            this.syncClient = syncClient;
        }

        /**
         * A JSONException from onCourseManifest is printed, and no further step runs for this
         * reply.
         */
        @Override
        public void onResponse(JSONObject response) {
            try {
                ((SyncController) syncClient.callback).onCourseManifest(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
