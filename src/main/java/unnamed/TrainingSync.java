/*
 * Downloads a user's learning data from the server through a chain of POST requests that carry the
 * session token, and stores it in SugarRecord tables on the device. Each sync method checks a
 * feature flag, posts to one numbered endpoint and, from its response or error handler, starts the
 * next step. The order runs calendar, ask-expert, announcements, then trainings and finishSync;
 * course and assessment saves under training id -1 lead into syncAssessments and syncCalendar. The
 * save methods turn JSON arrays into rows that use server ids as primary keys, inserting or
 * updating them. They then remove local trainings and training objects the server no longer lists.
 * The token, login id and user id are read once in the constructor and shared by every request and
 * every saved row.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Announcement;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.AskExpertDocument;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Calendar;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Course;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseDownloadStatus;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseOtherRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseScormRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseScormTrack;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Dependency;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Document;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Paper;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.PaperParameter;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Preference;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Section;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Training;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingCategory;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingObject;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingObjectClassroom;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingObjectCourse;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingObjectPaper;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserPaperRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserQueryReply;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserTraining;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserTrainingCompletion;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserTrainingObject;
import com.drametro.mobile.mobius_enterprise.app_lms.sync.SyncFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainingSync {

    /**
     * Log tag used by the announcements response log and by the error log in saveCalendarEvent.
     */
    public static final String TAG = "ta2";

    /**
     * Application context used for SharedPreferences, the app-private document directory,
     * UserSession and image loading; it is fixed for the object's lifetime.
     */
    public final Context context;
    /**
     * Session token read from the "user" preferences, or null if none is stored; it is the only
     * field of every request body and is also appended to document download URLs.
     */
    public String token;
    /**
     * Value of "loginID" from the "user" preferences, or null when absent.
     */
    public String loginId;
    /**
     * Current user's id, or -1 when "id" is missing; stored in Announcement, UserTraining and
     * Calendar rows and cast to int for most other save calls.
     */
    public long userId;

    /**
     * Refreshed from a new UserSession on each saveAskExpertReply call and written into every
     * UserQueryReply row.
     */
    public int dbVersion;
    /**
     * Replaced by a new UserSession each time saveAskExpertReply runs, so it reflects the latest
     * reply saved.
     */
    public UserSession store;

    /**
     * Filled from the ASK_EXPERT_SUPPORTED_MEDIA_TYPES preference while reply media are saved; it
     * stays null until that preference has a value.
     */
    public String supportedMediaTypes = null;

    /**
     * Server root taken from LMP.instance at construction; each request URL is this string
     * followed by LMP.instance.getEndpointUrl(n) for the step's endpoint number.
     */
    public String baseUrl;

    /**
     * Declared as SyncCallback, but the constructor stores a SyncController here and every handler
     * in this class casts it back to SyncController to reach its methods, view and syncClient.
     */
    public SyncCallback callback;

    /**
     * Declares no methods; SyncController must implement it, since the constructor assigns a
     * SyncController to the callback field.
     */
    public interface SyncCallback
    {
    }

    /**
     * Only reads stored state: login id, token and user id from the private "user"
     * SharedPreferences and the base URL from LMP.instance; no request is sent until a sync method
     * is called.
     */
    public TrainingSync(Context context, SyncController callback) {

        // Both preference lookups below name the same "user" file, so token, loginID and id all
        // come from one store.
        SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        this.context = context;
        this.callback = callback;

        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        preferences.edit().apply();

        loginId = preferences.getString("loginID",null);
        token = sharedPreferences.getString("token",null);
        // getInt reads "id", so the value must have been stored as an int; a long stored under
        // that key would make getInt throw ClassCastException.
        userId = sharedPreferences.getInt("id",-1);

        baseUrl = LMP.instance.getInstanceUrl();
    }

    /**
     * Assessment step: when ASSESSMENTS is enabled it posts the token to endpoint 4 and passes the
     * JSON response to onAssessmentManifest, or the error message to onAssessmentResponse; when
     * disabled it moves straight to syncCalendar. The outer JSONException catch exists because
     * isFeatureEnabled declares that exception.
     */
    public void syncAssessments() {
        try {
            if (isFeatureEnabled("ASSESSMENTS")) {
                // The request body holds only the token; Content-Length is the byte length of this
                // JSON text as encoded by getBytes() in the platform default charset.
                JSONObject obj = new JSONObject();
                try {
                    obj.put("token", token);
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    headers.put("Content-Length", Integer.toString(obj.toString().getBytes().length));
                    headers.put("Content-Language", "en-US");

                    // The request is asynchronous: this method returns before the server answers,
                    // and the chain continues only from the handlers below.
                    LMP.instance
                            .postJsonRequest(
                                    Request.Method.POST,
                                    baseUrl + LMP.instance.getEndpointUrl(4),
                                    obj,
                                    headers,
                                    response -> {
                                        try {
                                            ((SyncController) callback).onAssessmentManifest(response);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }, error -> {
                                        try {
                                            String msg = error.getMessage();
                                            ((SyncController) callback).onAssessmentResponse(msg);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // With assessments switched off, the chain still goes on with the calendar step.
                syncCalendar();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Final network step: when TRAINING is enabled it posts to endpoint 5 and saves the returned
     * trainings; the response handler and the disabled branch call finishSync on every path, while
     * a network error only reports "-9999" through onTrainingResponse.
     */
    public void syncTrainings() {
        try {
            if (isFeatureEnabled("TRAINING")) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("token", token);
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    headers.put("Content-Length", Integer.toString(obj.toString().getBytes().length));
                    headers.put("Content-Language", "en-US");

                    LMP.instance
                            .postJsonRequest(
                                    Request.Method.POST,
                                    baseUrl + LMP.instance.getEndpointUrl(5),
                                    obj,
                                    headers,
                                    response -> {
                                        SyncController controller = (SyncController) callback;
                                        String result = response.toString();
                                        if (result.isEmpty()) {
                                            ((SyncFragment) controller.view).appendLogMessage(LMP.translate("No training assigned."), -1);
                                            controller.finishSync();
                                        } else {
                                            try {
                                                JSONObject resultJson = new JSONObject(result);
                                                // A response without an "error" key throws here,
                                                // lands in the catch below and still reaches
                                                // finishSync, with nothing saved.
                                                if (resultJson.getInt("error") == 1) {
                                                    // Each replaceAll pattern is a regex, and the colon
                                                    // forms run before the bare words, so "Error: x"
                                                    // becomes "not syncing x" rather than "not syncing:
                                                    // x"; the second argument "1" marks a
                                                    // server-reported error, where the network error
                                                    // handler passes "-9999".
                                                    controller.onTrainingResponse(resultJson.getString("msg").replaceAll("Error ", "not syncing")
                                                            .replaceAll("error ", "not syncing").replaceAll("ERROR ", "not syncing")
                                                            .replaceAll("error:", "not syncing").replaceAll("Error:", "not syncing")
                                                            .replaceAll("ERROR:", "not syncing").replaceAll("Error", "not syncing")
                                                            .replaceAll("error", "not syncing").replaceAll("ERROR", "not syncing"),
                                                            "1");
                                                    // The early return skips the finishSync at the end
                                                    // of the else branch, so finishSync runs exactly
                                                    // once on this path.
                                                    controller.finishSync();
                                                    return;
                                                }
                                                // A success reply without "data" is logged as no
                                                // training assigned; saveTrainings is not called, so
                                                // no local training is stored or deleted.
                                                if (resultJson.has("data")) {
                                                    JSONArray trainings = resultJson.getJSONArray("data");
                                                    // Saving goes through the controller's syncClient
                                                    // rather than this object, so the stored rows depend
                                                    // on that instance's user id and preferences.
                                                    controller.syncClient.saveTrainings(trainings);
                                                    ((SyncFragment) controller.view).appendLogMessage(LMP.translate("Your Training List updated successfully"), -1);
                                                } else {
                                                    ((SyncFragment) controller.view).appendLogMessage(LMP.translate("No training assigned."), -1);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            controller.finishSync();
                                        }
                                    }, error -> {
                                        ((SyncController) callback).onTrainingResponse(error.toString(),"-9999");
                                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // training not enabled
                ((SyncController) callback).finishSync();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Announcement step: when ANNOUNCEMENTS is enabled it posts to endpoint 9 and expects a body
     * of the form {"data":{"message":...,"success":...,"result":[...]}}; when disabled it moves on
     * to syncTrainings.
     */
    public void syncAnnouncements() {
        try {
            if (isFeatureEnabled("ANNOUNCEMENTS")) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("token", token);
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    headers.put("Content-Length", Integer.toString(obj.toString().getBytes().length));
                    headers.put("Content-Language", "en-US");

                    LMP.instance
                            .postJsonRequest(
                                    Request.Method.POST,
                                    baseUrl + LMP.instance.getEndpointUrl(9),
                                    obj,
                                    headers,
                                    response -> {
                                        Log.i(TAG, "Announcements response: " + response);
                                        SyncController controller = (SyncController) callback;
                                        String result = response.toString();
                                        if (result == null) {
                                            controller.onAnnouncementsError("Could not download announcements");
                                        } else {
                                            try {
                                                JSONObject resultJson = new JSONObject(result);
                                                // Both failure branches, and a JSONException caught
                                                // below, go to onAnnouncementsError, which goes on
                                                // to the trainings.
                                                if (!resultJson.has("data")) {
                                                    controller.onAnnouncementsError("Could not download announcements");
                                                } else {
                                                    JSONObject dataJson = resultJson.getJSONObject("data");
                                                    // A non-empty server "message" is shown to the user
                                                    // as is, before the success check.
                                                    if (dataJson.has("message")) {
                                                        String message = dataJson.getString("message");
                                                        if (!message.equals("")) {
                                                            ((SyncFragment) controller.view).appendLogMessage(message, -1);
                                                        }
                                                    }
                                                    // A "success" value other than the string "1" logs a
                                                    // server issue and stores nothing; a missing
                                                    // "success" key is treated the same as success.
                                                    if (dataJson.has("success") && !dataJson.getString("success").equals("1")) {
                                                        ((SyncFragment) controller.view).appendLogMessage("Announcements: Server Issue.", -1);
                                                        controller.showDownloadMessage();
                                                    } else {
                                                        if (dataJson.has("result")) {
                                                            JSONArray announcements = dataJson.getJSONArray("result");
                                                            // An empty result list leaves the existing
                                                            // announcements in place, because saveAnnouncements,
                                                            // which clears the table first, runs only for a
                                                            // non-empty list.
                                                            if (announcements.length() > 0) {
                                                                ((SyncFragment) controller.view).appendLogMessage(LMP.translate("Announcements downloaded successfully"), -1);
                                                                controller.syncClient.saveAnnouncements(announcements);
                                                            }
                                                        }
                                                        // showDownloadMessage is reached in both the failure
                                                        // and the success branch once a "data" object was
                                                        // found.
                                                        controller.showDownloadMessage();
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                controller.onAnnouncementsError("Could not download announcements");
                                            }
                                        }
                                    }, error -> {
                                        ((SyncController) callback).onAnnouncementsError(error.toString());
                                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                syncTrainings();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ask-expert step: when ASK_EXPERT is enabled it posts to endpoint 10 and replaces stored
     * replies; every outcome (server error, exception, network error or disabled flag) then
     * continues with syncAnnouncements, except a JSONException from isFeatureEnabled itself.
     */
    public void syncAskExpert() {
        try {
            if (isFeatureEnabled("ASK_EXPERT")) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("token", token);
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    headers.put("Content-Length", Integer.toString(obj.toString().getBytes().length));
                    headers.put("Content-Language", "en-US");

                    LMP.instance
                            .postJsonRequest(
                                    Request.Method.POST,
                                    baseUrl + LMP.instance.getEndpointUrl(10),
                                    obj,
                                    headers,
                                    response -> {
                                        SyncController controller = (SyncController) callback;
                                        String result = response.toString();
                                        try {
                                            JSONObject resultJson = new JSONObject(result);
                                            // A response without "error" throws here and is caught
                                            // as Exception below, so syncAnnouncements still runs
                                            // once after the catch.
                                            if (resultJson.getInt("error") == 1) {
                                                controller.onAskExpertResponse(resultJson.getString("msg"));
                                                controller.syncClient.syncAnnouncements();
                                                return;
                                            }
                                            JSONArray replies = resultJson.getJSONArray("data");
                                            // The three tables are cleared only when at least one
                                            // reply arrives; deleteAll on Document removes every
                                            // Document row, not only those tied to replies.
                                            if (replies.length() > 0) {
                                                SugarRecord.deleteAll(UserQueryReply.class);
                                                SugarRecord.deleteAll(AskExpertDocument.class);
                                                SugarRecord.deleteAll(Document.class);
                                                // Replies are saved from the last array element to
                                                // the first, so rows are inserted in reverse of the
                                                // server order.
                                                for (int i = replies.length() - 1; i >= 0; i--) {
                                                    controller.syncClient.saveAskExpertReply(replies.getJSONObject(i));
                                                }
                                            }
                                            ((SyncFragment) controller.view).appendLogMessage(LMP.translate("Ask Expert Responses downloaded successfully"), -1);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        controller.syncClient.syncAnnouncements();
                                    }, error -> {
                                        ((SyncController) callback).onAskExpertResponse(error.toString());
                                        syncAnnouncements();
                                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                syncAnnouncements();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calendar step: when CALENDAR is enabled it posts to endpoint 12 and stores classroom and
     * digital sessions; the response handler, the error handler and the disabled branch all
     * continue with syncAskExpert.
     */
    public void syncCalendar() {
        try {
            if (isFeatureEnabled("CALENDAR")) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("token", token);
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    headers.put("Content-Length", Integer.toString(obj.toString().getBytes().length));
                    headers.put("Content-Language", "en-US");
                    LMP.instance.postJsonRequest(
                            Request.Method.POST,
                            baseUrl + LMP.instance.getEndpointUrl(12),
                            obj,
                            headers,
                            response -> {
                                JSONObject object = response;
                                SyncController controller = (SyncController) callback;

                                try {
                                    JSONObject dataJson;
                                    // The Calendar table is wiped only when the payload is wrapped
                                    // in "data"; an unwrapped response is read from the top level
                                    // and its sessions are added to the existing rows.
                                    if(object.has("data")) {
                                        SugarRecord.deleteAll(Calendar.class);
                                        dataJson = object.getJSONObject("data");
                                    } else {
                                        dataJson = object;
                                    }
                                    // A missing classroomCount or digitalCount throws and skips
                                    // the rest of the parsing, including the digital list; mode 0
                                    // marks classroom sessions and mode 1 digital ones.
                                    if(dataJson.getInt("classroomCount") > 0) {
                                        JSONArray classroomData = dataJson.getJSONArray("classroomTrainings");
                                        controller.syncClient.saveIltSessions(classroomData, 0);
                                    }
                                    if(dataJson.getInt("digitalCount") > 0) {
                                        controller.syncClient.saveIltSessions(dataJson.getJSONArray("digitalTrainings"), 1);
                                    }
                                } catch(JSONException e) {
                                    e.printStackTrace();
                                }
                                controller.syncClient.syncAskExpert();
                            },
                            error -> {
                                ((SyncController) callback).syncClient.syncAskExpert();
                            }
                    );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                syncAskExpert();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the given trainings with their categories, objects and completion state,
     * then removes local trainings that are no longer in the list.
     */
    public void saveTrainings(JSONArray trainings) { try {
        // An empty array returns before deleteStaleTrainings, so an empty server list removes no
        // local trainings.
        final int len = trainings.length();
        if(len==0) return;
        for(int i=0; i<len; i++) {
            JSONObject training = trainings.getJSONObject(i);
            int training_id = training.getInt("id");
            int training_category_id = training.getInt("training_category_id");
            long created = training.getLong("training_created_date");
            long end_date = training.getLong("end_date");
            // Missing completion and certification flags default to false, and a missing
            // completionDate to 0, which saveUserTrainingCompletion stores as is.
            boolean checkTrainingCompletion =
                    training.has("checkTrainingCompletion") ? training.getBoolean("checkTrainingCompletion") : false;
            boolean checkTrainingCertified =
                    training.has("checkTrainingCertified") ? training.getBoolean("checkTrainingCertified") : false;
            int completion_date =
                    training.has("completionDate") ? training.getInt("completionDate") : 0;
            // The percentage is read only when trainingsUiType is "1" (case-insensitive), and the
            // key is then required; otherwise the value is 0 and the key may be absent.
            int progress_bar =
                    LMP.instance.getPreferenceValue("trainingsUiType") != null &&
                            LMP.instance.getPreferenceValue("trainingsUiType").equalsIgnoreCase("1") ?
                            training.getInt("percentage") : 0;
            String name = training.getString("name");
            String description = training.getString("description");
            String training_category_name = training.getString("training_category_name");

            // With TRAINING_DATA_OPTIMISATION set to "1", only the training row, its category and
            // the user links are saved; training_objects is not read, so no courses, assessments
            // or classrooms are stored or cleaned up.
            if(LMP.instance.getPreferenceValue("TRAINING_DATA_OPTIMISATION") != null &&
                    LMP.instance.getPreferenceValue("TRAINING_DATA_OPTIMISATION").equalsIgnoreCase("1")) {
                int lastModifiedTime = training.has("last_modified") ? training.getInt("last_modified") : 0;
                // Seconds since the epoch; the same value stamps the category, user-training and
                // completion rows of this training.
                long current_time = System.currentTimeMillis()/1000L;

                saveTrainingCategory(training_category_id, training_category_name, current_time);
                saveTrainingEntity(training_id, name, training_category_id, description, end_date, created, lastModifiedTime,0, 0,0,0);
                saveUserTraining((int) userId, training_id, current_time);
                saveUserTrainingCompletion((int)userId, training_id, completion_date, current_time, checkTrainingCompletion, checkTrainingCertified);
            } else {
                // In full mode training_objects, courses and assessments are required: a missing
                // one throws, the outer catch ends the whole loop, and both the later trainings
                // and the stale-training cleanup are skipped.
                JSONObject training_objects = training.getJSONObject("training_objects");
                JSONArray courses = training_objects.getJSONArray("courses");
                JSONArray assessments = training_objects.getJSONArray("assessments");
                JSONArray classrooms = null;
                int classroomCount = 0;
                // Classrooms are optional; without them the stored classroom count is 0.
                if (training_objects.has("classrooms")) {
                    classrooms = training_objects.getJSONArray("classrooms");
                    classroomCount = classrooms.length();
                }

                long current_time = System.currentTimeMillis()/1000L;

                int course_size = courses.length();
                int assessment_size = assessments.length();

                saveTrainingCategory(training_category_id, training_category_name, current_time);
                saveTrainingEntity(training_id, name, training_category_id, description, end_date, created, 0, progress_bar, course_size, assessment_size, classroomCount);
                // Training ids here come from the server, not -1, so these calls do not start
                // syncAssessments or syncCalendar; a null filter saves every entry and deletes
                // this training's stale courses (type 1) and assessments (type 3).
                saveCourses((int) userId, courses, null, training_id);
                saveAssessments((int) userId, assessments, null, training_id);
                saveUserTraining((int) userId, training_id, current_time);
                saveUserTrainingCompletion((int)userId, training_id, completion_date, current_time, checkTrainingCompletion, checkTrainingCertified);

                // Classrooms are stored only when trainingsUiType is "1"; a classroom that fails
                // to parse is skipped on its own, and afterwards type-0 objects of this training
                // missing from the list are deleted.
                if(LMP.instance.getPreferenceValue("trainingsUiType") != null &&
                        LMP.instance.getPreferenceValue("trainingsUiType").equalsIgnoreCase("1")) {
                    if(classrooms != null) {
                        final JSONArray classroomAll = classrooms;
                        for (int cIter = 0; cIter < classroomAll.length(); cIter++) {
                            try {
                                JSONObject classroom = classroomAll.getJSONObject(cIter);
                                saveClassroom(classroom, training_id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        deleteStaleTrainingObjects(classroomAll, training_id, 0);
                    }
                }
            }
        }

        // Runs once, after every training in the list has been stored, and compares the whole list
        // against all local trainings.
        deleteStaleTrainings(trainings);
    } catch(JSONException e) { e.printStackTrace(); } }

    /**
     * With no filter, saves every course and deletes this training's type-1 objects absent from
     * the list; with a filter, saves only courses whose training_object_id is in it and deletes
     * nothing. A training_id of -1 then starts syncAssessments in both modes.
     */
    public void saveCourses(int userId, JSONArray courses, List<Integer> filter, int training_id) throws JSONException {
        if(filter == null) {
            for (int i = 0; i < courses.length(); i++) {
                try {
                    // A course whose JSON cannot be read is skipped, and the loop goes on with the
                    // next one.
                    JSONObject course = courses.getJSONObject(i);
                    saveTrainingCourse(userId, course, training_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            deleteStaleTrainingObjects(courses, training_id, 1);
            if(training_id == -1) {
                ((SyncController) callback).syncClient.syncAssessments();
            }
        } else {
            for (int i = 0; i < courses.length(); i++) {
                try {
                    JSONObject course = courses.getJSONObject(i);
                    // In filtered mode a course without training_object_id throws and is skipped;
                    // for example, filter [7] with courses of object ids 7 and 9 saves only the
                    // first.
                    if(filter.contains(course.getInt("training_object_id"))) {
                        saveTrainingCourse(userId, course, training_id);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if(training_id == -1) {
                ((SyncController) callback).syncClient.syncAssessments();
            }
        }
    }

    /**
     * Same pattern as saveCourses for papers: an unfiltered call saves all and removes stale
     * type-3 objects, a filtered call saves only listed training_object_ids, and training_id -1
     * continues the chain with syncCalendar.
     */
    public void saveAssessments(int userId, JSONArray assessments, List<Integer> filter, int training_id) throws JSONException {
        if(filter == null) {
            for (int i = 0; i < assessments.length(); i++) {
                try {
                    JSONObject assessment = assessments.getJSONObject(i);
                    savePaper(userId, assessment, training_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            deleteStaleTrainingObjects(assessments, training_id, 3);
            if(training_id == -1)
                ((SyncController) callback).syncClient.syncCalendar();
        } else {
            for(int i = 0; i< assessments.length(); i++) {
                try {
                    JSONObject assessment = assessments.getJSONObject(i);
                    if(filter.contains(assessment.getInt("training_object_id")))
                        savePaper(userId, assessment, training_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if(training_id == -1)
                ((SyncController) callback).syncClient.syncCalendar();
        }
    }

    /**
     * Replaces all announcements: the table is cleared before parsing, so an entry missing title,
     * message or announcer name is dropped, and every row is stamped with download time rather
     * than a server time.
     */
    public void saveAnnouncements(JSONArray announcements) {
        SugarRecord.deleteAll(Announcement.class);

        for (int i = 0; i < announcements.length(); i++) {
            try {
                JSONObject announcement = announcements.getJSONObject(i);

                JSONObject objectAnnouncer = announcement.getJSONObject("announcer");
                new Announcement(
                        userId,
                        announcement.getString("title"),
                        announcement.getString("message"),
                        objectAnnouncer.getString("name"),
                        System.currentTimeMillis()/1000L
                    )
                    .save();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    ////////////////////////////////////////////////////////////////////////////////
    /// UTILITY METHODS ////////////////////////////////////////////////////////////

    public List<Integer> getDigitalTrainingObjectIds() {
        // Returns the training object ids of type 1 linked to the current user, or null rather
        // than an empty list when nothing matches, so callers must handle null.
        List<Integer> digitalTrainingIds = new ArrayList<>();

        // The join filters on training_object.type while the rows are read as UserTrainingObject;
        // type 1 is the value saveCourses passes for its cleanup.
        List<UserTrainingObject> userTrainingObjects = SugarRecord.findWithQuery(UserTrainingObject.class, "SELECT * FROM user_training_object uto JOIN training_object t_o ON uto.training_object_id = t_o.id WHERE t_o.type = ? AND uto.user_id = ?", String.valueOf(1), String.valueOf(userId));
        if(userTrainingObjects.isEmpty())
            return null;

        for(UserTrainingObject r : userTrainingObjects)
            digitalTrainingIds.add((int)r.trainingObjectId);
        return digitalTrainingIds;
    }

    /**
     * Stores a course's past attempts from two parts of the JSON: the "course_scorm" array, with
     * optional tracking data per attempt, and a single "course_other" object. An attempt is
     * skipped when a row with the same training object id and attempt number already exists; the
     * lookup does not include the user id.
     */
    public final void saveCourseRecords(int trainingObjectId, JSONObject attempts, int userID) throws JSONException {
        if(attempts.has("course_scorm")) {
            JSONArray records = attempts.getJSONArray("course_scorm");
            // Walks the attempts from last to first, so saved records get row ids in reverse of
            // the server order.
            for(int i = records.length() - 1; i >= 0; i--) {
                try {
                /*
                 *  skip attempts that are already stored
                 */
                    JSONObject obj = records.getJSONObject(i);
                    List<CourseScormRecord> current_attempts = SugarRecord.find(
                            CourseScormRecord.class,
                            "training_object_id=? AND attempt=?",
                            String.valueOf(trainingObjectId),
                            String.valueOf(obj.getInt("attempt"))
                    );
                    if(current_attempts.size() > 0) {
                        continue;
                    }

                    // These calls discard their results but throw JSONException when the key is
                    // missing, so an attempt without attempt or status is skipped before any row
                    // is saved.
                    obj.getInt("attempt");
                    obj.getString("status");
                        // When ENABLE_COURSE_TOTAL_SESSION_TIME is "1", total_time and
                        // formatted_total_time are required and stored; otherwise the shorter
                        // constructor is used. In both cases "created" fills two constructor slots
                        // and the constants 0 and 1 are fixed.
                        if(LMP.instance.getPreferenceValue("ENABLE_COURSE_TOTAL_SESSION_TIME") != null &&
                                LMP.instance.getPreferenceValue("ENABLE_COURSE_TOTAL_SESSION_TIME").equalsIgnoreCase("1")) {
                            CourseScormRecord cRecord = new CourseScormRecord(
                                    userID,
                                    trainingObjectId,
                                    obj.getInt("attempt"),
                                    obj.getLong("created"),
                                    0,
                                    obj.getString("status"),
                                    obj.getString("score"),
                                    obj.getString("maxscore"),
                                    1,
                                    obj.getLong("created"),
                                    obj.getLong("updated"),
                                    obj.getInt("total_time"),
                                    obj.getString("formatted_total_time")
                            );
                            cRecord.save();
                            obj.getString("status");
                        } else {
                            CourseScormRecord cRecord = new CourseScormRecord(
                                    userID,
                                    trainingObjectId,
                                    obj.getInt("attempt"),
                                    obj.getLong("created"),
                                    0,
                                    obj.getString("status"),
                                    obj.getString("score"),
                                    obj.getString("maxscore"),
                                    1,
                                    obj.getLong("created"),
                                    obj.getLong("updated")
                            );
                            cRecord.save();
                            obj.getString("status");
                        }

                        // Reads back the newest record of this user and training object, by
                        // highest row id, to get the id the tracking rows must point to; it relies
                        // on the record just saved being that newest row.
                        String[] args = {String.valueOf(userID), String.valueOf(trainingObjectId)};
                        List<CourseScormRecord> len = SugarRecord.findWithQuery(
                                CourseScormRecord.class,
                                "SELECT * FROM course_scorm_record WHERE user_id=? AND training_object_id=? ORDER BY id DESC LIMIT 1",
                                args);
                        long record_id = len.get(0).getId();

                        CourseScormRecord.getRecordForUserByTrainingObject(userID, trainingObjectId);

                        // Each trackingData point becomes a CourseScormTrack linked by record_id;
                        // a point missing a field throws and abandons the rest of that attempt's
                        // points, while the record row already saved stays.
                        if(obj.has("trackingData")) {
                            JSONArray tracks = obj.getJSONArray("trackingData");
                            for(int j = 0; j < tracks.length(); j++) {
                                JSONObject track_point = tracks.getJSONObject(j);
                                String param = track_point.getString("parameter");
                                String value = track_point.getString("value");
                                Long created = track_point.getLong("created");
                                Long updated = track_point.getLong("updated");

                                CourseScormTrack scormTrack = new CourseScormTrack(
                                        record_id,
                                        param,
                                        value,
                                        created,
                                        updated
                                );
                                scormTrack.save();
                            }
                        }
                } catch(JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        try {
            // course_other is a single object rather than an array, so at most one such attempt is
            // stored per call.
            if(attempts.has("course_other")) {
                JSONObject obj = attempts.getJSONObject("course_other");
                List<CourseOtherRecord> current_attempts = SugarRecord.find(
                        CourseOtherRecord.class,
                        "training_object_id=? AND attempt=?",
                        String.valueOf(trainingObjectId),
                        String.valueOf(obj.getInt("attempt")));
                // The return ends the method, which has nothing left to do when the attempt is
                // already stored.
                if(current_attempts.size() > 0) {
                    return;
                }
                obj.getInt("attempt");
                obj.getString("status");
                CourseOtherRecord cRecord = new CourseOtherRecord(
                        userID,
                        trainingObjectId,
                        obj.getInt("attempt"),
                        obj.getString("status"),
                        1,
                        obj.getLong("created"),
                        obj.getLong("updated")
                );
                cRecord.save();
            }
        } catch(JSONException e) { e.printStackTrace(); }
    }

    /**
     * Stores a paper's past attempts, skipping any whose training object id and attempt number
     * already exist. Each new attempt becomes a UserPaperRecord, and an attempt with end_time 0
     * also gets its allocated questions and saved position through PaperSync.
     */
    public final void savePaperRecords(int trainingObjectId, JSONArray attempts, int userID) {
        for(int i = 0; i < attempts.length(); i++) {
            try {
                /*
                 *  skip attempts that are already stored
                 */
                JSONObject obj = attempts.getJSONObject(i);
                List<UserPaperRecord> current_attempts = SugarRecord.find(
                        UserPaperRecord.class,
                        "training_object_id=? AND attempt=?",
                        String.valueOf(trainingObjectId),
                        String.valueOf(obj.getInt("attempt")));
                if(current_attempts.size() > 0) {
                    continue;
                }
                // These reads only check that the keys exist; a missing one throws and skips this
                // attempt before anything is saved.
                obj.getLong("upr_id");
                obj.getInt("uprStatus");
                obj.getInt("attempt");
                obj.getString("status");
                // Status choice, traced: uprStatus 2 stays 2; uprStatus 0 with mobile_id -1 stays
                // 0; uprStatus 0 with mobile_id 5 and upaData present becomes -1; uprStatus 0 with
                // mobile_id 5 and no upaData stays 0.
                int uprStatus = obj.getInt("uprStatus");
                if((uprStatus != 0 && uprStatus != -1) || obj.getLong("mobile_id") == -1) {
                    uprStatus = obj.getInt("uprStatus");
                } else {
                    if(obj.has("upaData"))
                        uprStatus = -1;
                    else {
                        uprStatus = obj.getInt("uprStatus");
                    }
                }
                UserPaperRecord record = new UserPaperRecord(
                        obj.getLong("upr_id"),
                        userID,
                        obj.getLong("mobile_id"),
                        trainingObjectId,
                        obj.getInt("attempt"),
                        obj.getLong("start_time"),
                        obj.getLong("end_time"),
                        0,
                        uprStatus,
                        0,
                        obj.getInt("maxscore"),
                        obj.getDouble("passing_score"),
                        1,
                        obj.getLong("created"),
                        obj.getLong("updated"),
                        obj.getString("score"),
                        obj.getString("status")
                );
                // The record row is saved before the open-attempt data is read, so a later failure
                // still leaves this record in the table.
                record.save();

                // only attempts without an end time carry allocation and state data
                if(obj.getLong("end_time") != 0) {
                    continue;
                }
                obj.getLong("upr_id");
                // For open attempts both upaData and paperStateData are required; a missing one
                // throws, and the record remains without allocated questions or saved state.
                JSONArray questions = obj.getJSONArray("upaData");
                //sync with paper table
                PaperSync.saveAllocatedPapers(record.getId(), questions);
                //run through variables
                JSONArray states = obj.getJSONArray("paperStateData");
                // Only current_section and current_section_question are kept, renamed to
                // section_offset and question_offset and keyed by the server upr_id rather than
                // the local record id; other variables are ignored.
                for(int j = 0; j < states.length(); j++) {
                    try {
                        JSONObject state_obj = states.getJSONObject(j);
                        String variable = state_obj.getString("variable");
                        if (variable.equals("current_section")) {
                            String value = state_obj.getString("value");
                            PaperSync.savePaperState(obj.getLong("upr_id"), "section_offset", value);
                        }

                        if (variable.equals("current_section_question")) {
                            String value = state_obj.getString("value");
                            PaperSync.savePaperState(obj.getLong("upr_id"), "question_offset", value);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch(JSONException e) {
                e.printStackTrace();
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////
    /// ENTITY SAVE METHODS ////////////////////////////////////////////////////////

    public void saveIltSessions(JSONArray training, int mode) {
        // Turns each training's IltData sessions into Calendar rows. Mode 0 (classroom) needs
        // trainer and location objects and stores their names, while mode 1 stores "-" for both; a
        // training or session that fails to parse skips the rest of that training.
        for (int i = 0; i < training.length(); i++) {
            try {
                JSONObject obj = training.getJSONObject(i);
                int trainingId = obj.getInt("id");
                String trainingName = obj.getString("name");

                if(obj.has("IltData")) {
                    JSONArray IltData = obj.getJSONArray("IltData");
                    int count = IltData.length();

                    for (int j = 0; j < count; j++) {
                        JSONObject iltData = IltData.getJSONObject(j);
                        String trainerId = "-";
                        String locationId = "-";
                        if(mode == 0) {
                            JSONObject trainer = iltData.getJSONObject("trainer");
                            JSONObject location = iltData.getJSONObject("location");
                            trainerId = trainer.getString("name");
                            locationId = location.getString("name");
                        }
                        String iltSessionName = iltData.getString("IltName");
                        Long startDate = iltData.getLong("startDate");
                        Long endDate = iltData.getLong("endDate");
                        Long addedOn = System.currentTimeMillis()/1000L;

                        // dayCount sets how many dates are listed; 0 gives the empty array "[]".
                        int numOfDays = iltData.getInt("dayCount");
                        long start = startDate;
                        JSONArray trainingDates = new JSONArray();
                        // Worked trace: startDate 1700000000 (seconds) and dayCount 3 give the
                        // three dates at start, start+86400 and start+172800, each multiplied by
                        // 1000 and formatted as MM/dd/yyyy in the device time zone, then joined as
                        // a JSON array string.
                        for(int day = 0; day<numOfDays; day++) {
                            CharSequence s = DateFormat.format("MM/dd/yyyy", start );
                            s.toString();
                            // start is in seconds; DateFormat expects milliseconds
                            CharSequence f = DateFormat.format("MM/dd/yyyy", (start + day*24*3600)*1000L );
                            trainingDates.put(f.toString());
                        }
                        String trainingDate = trainingDates.toString();

                        ContentValues contentValues = new ContentValues();
                        contentValues.put("trainingID", trainingId);
                        contentValues.put("userID",userId);
                        contentValues.put("timestamp", addedOn);
                        contentValues.put("trainingName", iltSessionName);
                        contentValues.put("type", mode);
                        contentValues.put("trainingDates", trainingDate);

                        // The session's IltName becomes the event name, while trainingName carries
                        // the parent training's name from the outer object.
                        saveCalendarEvent(trainingId, addedOn, iltSessionName, mode, trainingDate, startDate, endDate, trainerId, locationId, trainingName);

                    }
                }

            } catch(JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores one assessment and everything it refers to in a fixed order: past attempts, the Paper
     * row, its PaperParameter, sections, the TrainingObjectPaper link, the TrainingObject, its
     * dependency and the user link. Any missing required key aborts the rest of the steps for this
     * assessment.
     */
    public final void savePaper(int userId, JSONObject assessment, int training_id) {
        try {
            int id = assessment.getInt("id");
            // With session_name present, name stays empty: the Paper row takes template_name and
            // the link takes session_name. For example {session_name:"S1", template_name:"T"}
            // gives Paper "T" and link "S1"; without session_name, "name" is used for both.
            String sessionName = assessment.has("session_name")?assessment.getString("session_name"):"";
            String name = "";
            if(!assessment.has("session_name")) {
                name = assessment.getString("name");
            }
            String template = assessment.has("template_name")? assessment.getString("template_name"):"";
            // Missing survey_mode and mandatory_mode default to the string "0", and back_tracing
            // below defaults to 1.
            String survey_mode = assessment.has("survey_mode")? assessment.getString("survey_mode"):"0";
            String mandatory_mode = assessment.has("mandatory_mode")? assessment.getString("mandatory_mode"):String.valueOf(0);
            int duration = assessment.getInt("duration");
            String instruction = assessment.getString("instruction");
            int start_time = assessment.getInt("start_time");
            int end_time = assessment.getInt("end_time");
            JSONArray sections = assessment.getJSONArray("sections");
            int max_attempts = assessment.getInt("max_attempts");
            int training_object_id = assessment.getInt("training_object_id");
            int training_object_paper_id = assessment.getInt("training_object_paper_id");
            int training_object_type = assessment.getInt("training_object_type");
            int back_tracing = assessment.has("back_tracing") ? assessment.getInt("back_tracing") : 1;
            JSONArray dependencies = null;
            if(assessment.has("dependency")) {
                dependencies = assessment.getJSONArray("dependency");
            }
            JSONArray attempts = null;
            // The explicit isNull check is needed because has() is also true when the key holds
            // JSON null.
            if(assessment.has("previous_attempts") && ! assessment.isNull("previous_attempts")) {
                attempts = assessment.getJSONArray("previous_attempts");
            }
            // Attempts are stored before the paper rows, so they are kept even if a later step of
            // this method fails.
            if(attempts != null) {
                savePaperRecords(training_object_id, attempts, userId);
            }

            String learningMinutes = null;
            if(assessment.has("learning_minutes")) {
                learningMinutes = assessment.getString("learning_minutes");
            }
            String isMobileCompatible = null;
            if(assessment.has("is_mobile_compatible")) {
                isMobileCompatible = assessment.getString("is_mobile_compatible");
            }
            long curtime =System.currentTimeMillis()/1000L;
            if(name.isEmpty())
                this.savePaperEntity(id, template, curtime);
            else
                this.savePaperEntity(id, name, curtime);
            String showTags = assessment.has("show_tags")?assessment.getString("show_tags"):null;
            String attemptedQStatusmsg = assessment.has("attempted_question_status")?assessment.getString("attempted_question_status"):null;
            String reviewPostPaper = assessment.has("review_post_paper")?assessment.getString("review_post_paper"):null;
            // The PaperParameter row is written only once per paper id; later syncs do not update
            // duration, attempts, instructions or flags.
            List<PaperParameter> p = SugarRecord.find(PaperParameter.class, "regular_paper_id=?", String.valueOf(id));
            if(p.isEmpty())
                new PaperParameter(id, duration, max_attempts, curtime, curtime, instruction, back_tracing, survey_mode, mandatory_mode,showTags,attemptedQStatusmsg,reviewPostPaper).save();
            this.saveSections(sections, id, curtime);
            if(name.isEmpty())
                this.saveTrainingObjectPaper(training_object_paper_id,training_object_id,id,sessionName,start_time,end_time,curtime,learningMinutes,isMobileCompatible);
            else
                this.saveTrainingObjectPaper(training_object_paper_id,training_object_id,id,name,start_time,end_time,curtime,learningMinutes,isMobileCompatible);
            // saveTrainingObject resets the object's dependency id to -1, so it must run before
            // saveDependencies, which sets it again; swapping the two would wipe the dependency
            // link.
            this.saveTrainingObject(training_object_id,training_object_type,training_id,curtime);
            this.saveDependencies(training_object_id,dependencies);

            this.addUserTrainingObject(userId, training_object_id, curtime);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Stores one classroom as a TrainingObjectClassroom plus its TrainingObject and dependency;
     * unlike courses and papers, no UserTrainingObject link is added for classrooms.
     */
    public final void saveClassroom(JSONObject classroom, int training_id) {
        try {
            int id = classroom.getInt("id");
            int training_object_id = classroom.getInt("training_object_id");
            int training_object_classroom_id = classroom.getInt("training_object_classroom_id");
            int training_object_type = classroom.getInt("training_object_type");
            String classroom_name = classroom.getString("classroom_name");
            int start_date = classroom.getInt("start_date");
            int end_date = classroom.getInt("end_date");
            String classroomType = classroom.getString("classroom_type");
            int trainingObjectDependencyId = classroom.getInt("training_object_dependency_id");
            String location = classroom.getString("location");
            String learningMinutes = classroom.has("learning_minutes") ? classroom.getString("learning_minutes") : null;
            JSONArray dependencies = null;
            if(classroom.has("dependency")) {
                dependencies = classroom.getJSONArray("dependency");
            }
            // Seconds since the epoch; the result stays a long because currentTimeMillis returns a
            // long.
            long created = System.currentTimeMillis()/1000;

            this.saveTrainingObjectClassroom(training_object_classroom_id, classroom_name, training_object_id, id,
                    start_date, end_date, location, classroomType, created, learningMinutes);

            this.saveTrainingObject(training_object_id, training_object_type, training_id, created);
            this.saveDependencies(training_object_id, dependencies);

        } catch(JSONException e) { e.printStackTrace(); }
    }

    /**
     * Stores one course: the Course row first, then past attempts, the TrainingObjectCourse link,
     * the TrainingObject, its dependency and the user link. Any missing required key aborts the
     * remaining steps for this course.
     */
    public final void saveTrainingCourse(int userId, JSONObject course, int training_id) {
        try {
            int id = course.getInt("id");
            int training_object_id = course.getInt("training_object_id");
            int training_object_course_id = course.getInt("training_object_course_id");
            int training_object_type = course.getInt("training_object_type");
            String name = course.getString("name");
            String description = course.getString("description");
            int start_time = course.getInt("start_time");
            int end_time = course.getInt("end_time");
            int max_attempts = course.getInt("max_attempts");
            int content_id = course.getInt("content_id");
            // cover_image_id defaults to 1 when it is absent or not a number.
            int cover_image_id = course.optInt("cover_image_id", 1);
            int type = course.getInt("type");
            String size = course.getString("size");
            String uncompressed_size = course.getString("uncompressed_size");
            String extension = course.getString("extension");
            long course_created_date = course.getLong("course_created_date");
            int digital_library = course.getInt("digital_library");
            JSONArray dependencies = null;
            if (course.has("dependency")) {
                dependencies = course.getJSONArray("dependency");
            }
            // Here previous_attempts must be an object holding course_scorm and course_other,
            // unlike savePaper where it is an array; an array value would make getJSONObject
            // throw.
            JSONObject previous_attempts = null;
            if(course.has("previous_attempts"))
                previous_attempts = course.getJSONObject("previous_attempts");

            long created =System.currentTimeMillis()/1000L;

            this.saveCourseEntity(id, name, description, type, content_id, extension, size,
                    uncompressed_size, cover_image_id, created, digital_library);

            /*saving course attempts*/
            if(previous_attempts != null) {
                saveCourseRecords(training_object_id, previous_attempts, userId);
            }

            this.saveTrainingObjectCourse(training_object_course_id, name, training_object_id, id, start_time, end_time,
                    max_attempts, created, null);
            this.saveTrainingObject(training_object_id, training_object_type, training_id, created);
            this.saveDependencies(training_object_id, dependencies);

            this.addUserTrainingObject(userId, training_object_id, created);

        } catch(JSONException e) { e.printStackTrace(); }
    }

    /**
     * Insert-only: a section whose id already exists keeps its stored name and instructions, and
     * the server section id becomes the row id, so section ids are shared across all papers.
     */
    public final void saveSections(JSONArray sections, int id, long curtime) {
        if(sections == null || sections.length() == 0) {
            return;
        }
        for(int i = 0; i < sections.length(); i++) {
            try {
                JSONObject section = sections.getJSONObject(i);
                int section_id = section.getInt("id");
                String name = section.getString("name");
                String instructions = section.has("instructions")?section.getString("instructions"):null;
                // only store sections not saved yet
                Section sectionDBObj = SugarRecord.findById(Section.class,section_id);
                if(sectionDBObj == null){
                    Section section1 = new Section(name, id, curtime, curtime,instructions);
                    section1.setId((long)section_id);
                    section1.save();
                }

            } catch(JSONException e) { e.printStackTrace(); }

        }
    }
    /**
     * Only the first element of the dependency array is used. Every Dependency row in the table
     * has satisfiedNotSynced reset to 0 on each call, then the first dependency is linked to the
     * training object. An existing dependency gets only its satisfied value updated, keeping its
     * stored name, type and owner.
     */
    public final void saveDependencies(int trainingObjectId, JSONArray dependencies) {

        if(dependencies == null || dependencies.length() == 0){
            return;
        }
        try {
            JSONObject dependency = dependencies.getJSONObject(0);
            int id = dependency.getInt("id");
            String name = dependency.getString("name");
            String type = dependency.getString("type");
            int satisfied = dependency.getInt("satisfied");
            long created =System.currentTimeMillis()/1000L;
            Dependency d = null;

            List<Dependency> deps = SugarRecord.listAll(Dependency.class);
            for(Dependency dep : deps) {
                dep.satisfiedNotSynced = 0;
                dep.save();
            }
            d = SugarRecord.findById(Dependency.class, id);
            if(d!= null) {
                this.setTrainingObjectDependency(trainingObjectId, id);
                d.setSatisfied(satisfied);
                d.save();
                return;
            }
            d = new Dependency(trainingObjectId, name, type, satisfied, created);
            d.setId((long)id);
            d.save();
            this.setTrainingObjectDependency(trainingObjectId, id);

        } catch(JSONException e) { e.printStackTrace(); }

    }
    /**
     * Insert-only link between user and training object; a second sync of the same pair changes
     * nothing.
     */
    public final void addUserTrainingObject(int userId, int trainingObjectId, long curtime) {
        // check if record exists in user_training_object
        List<UserTrainingObject> rows = SugarRecord.find(UserTrainingObject.class, "user_id=? and training_object_id=?", String.valueOf(userId), String.valueOf(trainingObjectId));
        if(!rows.isEmpty()) //exists
            return;
        new UserTrainingObject(userId, trainingObjectId, curtime, curtime).save();
    }

    /**
     * Insert-only: an existing paper keeps its stored name; a new one gets the server id as row id
     * and the fixed value 1 in the second field.
     */
    public final void savePaperEntity(int id, String name, long curtime) {
        Paper p = Paper.findById(Paper.class, id);
        if(p != null)
            return;
        p = new Paper(name, 1, curtime, curtime);
        p.setId((long) id);
        p.save();
    }

    /**
     * Keeps one row per variable: the first match gets the new value, with its timestamp left as
     * stored, and a missing variable gets a new row stamped now.
     */
    public final void savePreference(String variable, String value) {
        List<Preference> prefs = SugarRecord.find(Preference.class, "variable=?", variable);
        Preference pref;
        if(prefs.isEmpty()) {
            pref = new Preference(variable, value, System.currentTimeMillis()/1000L);
            pref.save();
        } else {
            pref = prefs.get(0);
            pref.value = value;
            pref.save();
        }
    }

    /**
     * Inserts or updates a Training row keyed by the server id. In optimised mode an update sets
     * lastModifiedTime and leaves percentage and item counts as stored; in full mode it sets
     * percentage and counts and leaves lastModifiedTime. Which fields are current therefore
     * depends on the mode used by the latest sync.
     */
    public final void saveTrainingEntity(int id, String name, int trainingCategoryId, String description, long end_date, long created, int lastModifiedTime,
                                    int percentage, int courseSize, int assessmentSize, int classroomSize) {

        if(LMP.instance.getPreferenceValue("TRAINING_DATA_OPTIMISATION") != null &&
                LMP.instance.getPreferenceValue("TRAINING_DATA_OPTIMISATION").equalsIgnoreCase("1")) {
            Training t = Training.findById(Training.class, id);
            if (t == null) {
                t = new Training(name, description, trainingCategoryId, end_date, created, lastModifiedTime);
                t.setId((long)id);
                t.save();
            } else {
                t.name = name;
                t.description = description;
                t.trainingCategoryId = trainingCategoryId;
                t.endDate = end_date;
                t.created = created;
                t.lastModifiedTime = lastModifiedTime;
                t.save();
            }
        } else {
            Training t = Training.findById(Training.class, id);
            if (t == null) {
                t = new Training(
                        name,
                        description,
                        trainingCategoryId,
                        end_date,
                        created,
                        percentage,
                        courseSize,
                        assessmentSize,
                        classroomSize
                );
                t.setId((long)id);
                t.save();
            } else {
                t.name = name;
                t.description = description;
                t.trainingCategoryId = trainingCategoryId;
                t.endDate = end_date;
                t.created = created;

                t.percentageCompletion = percentage;
                t.courseSize = courseSize;
                t.assessmentSize = assessmentSize;
                t.classroomSize = classroomSize;

                t.save();
            }
        }
    }

    /**
     * Insert-only: a category that already exists keeps its stored name even if the server renames
     * it.
     */
    public final void saveTrainingCategory(int id, String name, long curtime) {
        TrainingCategory t = TrainingCategory.findById(TrainingCategory.class, id);
        if (t != null) return;
        t = new TrainingCategory(name, curtime);
        t.setId((long)id);
        t.save();
    }

    /**
     * Inserts or updates the object keyed by trainingObjectId; an update also overwrites created
     * with the current time and resets dependencyId to -1, which saveDependencies may set again.
     */
    public final void saveTrainingObject(int trainingObjectId, int type, int training_id, long created) {
        TrainingObject tObj = TrainingObject.findById(TrainingObject.class, trainingObjectId);
        if(tObj != null) {
            tObj.type = type;
            tObj.trainingId = training_id;
            tObj.dependencyId = -1L;
            tObj.created = created;
            tObj.updated = created;
            tObj.save();
            return;
        }
        tObj = new TrainingObject(
                type,
                training_id,
                -1L,
                created,
                created
        );
        tObj.setId((long)trainingObjectId);
        tObj.save();
    }

    /**
     * Looks the row up by classroom_id, which is also the row id given to a new row;
     * training_object_classroom_id is stored only as a field.
     */
    public final void saveTrainingObjectClassroom(int training_object_classroom_id, String classroom_name, int training_object_id,
                                             int classroom_id, int start_date, int end_date, String location, String classroomType, long created, String learningMinutes) {
        TrainingObjectClassroom t = TrainingObjectClassroom.findById(TrainingObjectClassroom.class, classroom_id);
        if(t != null) {
            t.trainingObjectClassroomId = training_object_classroom_id;
            t.classroomName = classroom_name;
            t.trainingObjectId = training_object_id;
            t.classroomId = classroom_id;
            t.startTime = start_date;
            t.endTime = end_date;
            t.location = location;
            t.classroomType = classroomType;
            t.created = created;
            t.updated = created;
            t.learningMinutes = learningMinutes;
            t.save();
        }
        t = new TrainingObjectClassroom(
                classroom_name,
                training_object_id,
                training_object_classroom_id,
                location,
                start_date,
                end_date,
                created,
                created,
                learningMinutes,
                classroomType,
                classroom_id
        );
        t.setId((long)classroom_id);
        t.save();
    }

    /**
     * Inserts or updates the link keyed by training_object_course_id; both branches store null for
     * learningMinutes.
     */
    public final void saveTrainingObjectCourse(int training_object_course_id, String name, int training_object_id,
                                          int course_id, int startTime, int endTime, int maxAttempts, long created, String learningMinutes) {
        TrainingObjectCourse t = TrainingObjectCourse.findById(TrainingObjectCourse.class, training_object_course_id);
        if (t != null) {
            t.name = name;
            t.trainingObjectId = training_object_id;
            t.courseId = course_id;
            t.startTime = startTime;
            t.endTime = endTime;

            t.created = created;
            t.updated = created;

            t.maxAttempts = maxAttempts;

            t.learningMinutes = null;
            t.save();
            return;
        }
        t = new TrainingObjectCourse(
                name,
                training_object_id,
                course_id,
                startTime,
                endTime,
                created,
                created,
                maxAttempts,
                null
        );
        t.setId((long)training_object_course_id);
        t.save();
    }

    /**
     * An update changes only name, start and end times and the updated stamp; training object,
     * related paper, learning minutes and the mobile flag keep their first stored values.
     */
    public final void saveTrainingObjectPaper(int training_object_paper_id, int training_object_id, int related_id,
                                         String name, int startTime, int endTime, long curtime, String learningMinutes,
                                         String isMobileCompatible) {
        TrainingObjectPaper t = TrainingObjectPaper.findById(TrainingObjectPaper.class, training_object_paper_id);
        if(t != null) {
            t.name = name;
            t.startTime = startTime;
            t.endTime = endTime;
            t.updated = curtime;
            t.save();
            return;
        }
        t = new TrainingObjectPaper(
                name,
                training_object_id,
                related_id,
                startTime,
                endTime,
                curtime,
                curtime,
                learningMinutes,
                isMobileCompatible
        );
        t.setId((long)training_object_paper_id);
        t.save();
    }

    /**
     * Insert-only: an existing course is left unchanged and is not checked for a download status.
     * A new course gets the server id as row id and a CourseDownloadStatus row with status 0
     * unless one already exists.
     */
    public final void saveCourseEntity(int id, String name, String description, int courseType,
                                  int content_id, String extension, String size, String uncompressed_size,
                                  int cover_id, long created, int isDigitalLibrary) {

        Course c = Course.findById(Course.class, id);
        if (c != null) {
            return;
        }

        c = new Course(
                name,
                description,
                size,
                uncompressed_size,
                courseType,
                extension,
                1,
                content_id,
                cover_id,
                created,
                created,
                false,
                false,
                isDigitalLibrary
        );
        c.setId((long)id);
        c.save();
        //sync its default download status
        long courseId = c.getId();
        // An existing status row for this course id is kept, so its download state survives the
        // course being saved again.
        if(SugarRecord.findWithQuery(CourseDownloadStatus.class,"SELECT * FROM course_download_status WHERE course_id = ?",String.valueOf(courseId)).size() == 0) {
            long cur = System.currentTimeMillis()/1000L;
            new CourseDownloadStatus((int) courseId, 0, cur, cur).save();
        }
    }

    /**
     * Saves one session's Calendar row; a row of the same training, name and start date is
     * replaced, so a new sync does not add it again.
     */
    public final void saveCalendarEvent(int id, Long curTime, String name, int typ, String dates, long startDate, long endDate, String trainerId, String locationId, String trainingName){
        List<Calendar> calendars = SugarRecord.find(Calendar.class, "training_id=?",String.valueOf(id));
        List<UserTraining> ut;

        if(!calendars.isEmpty()){
            // The user link is looked up before the event is saved and created afterwards if
            // missing, the same as in the no-calendar branch below.
            ut = SugarRecord.find(UserTraining.class, "user_id = ?  and training_id = ?", String.valueOf(userId), String.valueOf(id));
            try {
                Calendar calendar = new Calendar(
                        id, name, (short) typ, dates, curTime, curTime, trainerId, locationId, startDate, endDate, trainingName
                );
                // Reuses the id of a stored event with the same start date and name; if several
                // match, the last one wins. Example: stored rows at start 100 and 200, a new "A"
                // at 200 overwrites the "A" at 200, while "A" at 300 adds a new row.
                for (Calendar known : calendars) {
                    if (known.startDate == startDate && TextUtils.equals(known.name, name)) calendar.setId(known.getId());
                }
                calendar.save();
            } catch (Exception e) {
                Log.e(TAG, "SaveTrainings() : error on calendar save data : ", e);
            }

            // With this return and the one below, at most one UserTraining row exists per user and
            // training id after this method.
            if(!ut.isEmpty()) return;

            (new UserTraining(userId, id, curTime, curTime)).save();

            return;
        }

        (new Calendar(id, name, (short) typ, dates, curTime, curTime, trainerId, locationId, startDate, endDate, trainingName)).save();
        ut = SugarRecord.find(UserTraining.class, "user_id=? and training_id=?", String.valueOf(userId), String.valueOf(id));
        if(!ut.isEmpty()) return;
        new UserTraining(userId, id, curTime, curTime).save();
    }

    /**
     * Insert-only link; an existing user-training row keeps its original timestamps.
     */
    public final void saveUserTraining(int userId, int trainingId, long curTime) {
        List<UserTraining> ut = SugarRecord.find(UserTraining.class, "user_id=? and training_id=?", String.valueOf(userId), String.valueOf(trainingId));
        if(!ut.isEmpty()) return;
        new UserTraining(userId, trainingId, curTime, curTime).save();
    }

    /**
     * Leaves at most one completion row per user and training: none when the training is not
     * completed, otherwise a fresh row with status 2 when certified or 3 when completed without
     * certification. Example: completed true and certified false give status 3.
     */
    public final void saveUserTrainingCompletion(int userId, int trainingId, int completionDate, long curTime, boolean checkTrainingCompletion,
            boolean checkTrainingCertified) {
        List<UserTrainingCompletion> utc = SugarRecord.find(UserTrainingCompletion.class, "user_id=? and training_id=?", String.valueOf(userId), String.valueOf(trainingId));
        // A training that is no longer completed loses its stored completion row here.
        if(!utc.isEmpty() && !checkTrainingCompletion) {
            deleteUserTrainingCompletion(userId, trainingId);
            return;
        }

        // Completed: the old row is removed here, then the code below writes a fresh row with
        // status 2 or 3.
        if(!utc.isEmpty()) {
            deleteUserTrainingCompletion(userId, trainingId);
        }

        // Not completed and no row stored: nothing is written.
        if(!checkTrainingCompletion) return;

        byte completionStatus = 2;
        if(!checkTrainingCertified) completionStatus = 3;

        new UserTrainingCompletion(userId, trainingId, completionStatus, completionDate, curTime, curTime).save();
    }

    //////////////////////////////////////////////////////
    /// CLEAN UP METHODS ////////////////////////////////

    public void deleteStaleTrainings(JSONArray trainings) throws JSONException {
        // Deletes every local training whose id is missing from the server list; each local row is
        // compared against the whole array, so the work grows with local count times server count.
        List<Training> local = Training.findWithQuery(Training.class, "SELECT * FROM training");
        for(Training training : local) {
            long orig_id = training.getId();
            boolean found = false;
            for(int i = 0; i < trainings.length(); i++) {
                if(orig_id == trainings.getJSONObject(i).getInt("id")) {
                    found = true;
                    break;
                }
            }
            if(!found) training.delete();
        }
    }

    /**
     * Deletes this training's objects of the given type whose ids are not among the array's
     * training_object_id values, and all of them when the array is null. Example: local objects 10
     * and 11, and a server list holding only 10, delete 11.
     */
    public void deleteStaleTrainingObjects(JSONArray training_objects, int training_id, int training_object_type) throws JSONException {
        // SQLite accepts "==" as equality, so this matches training_id and type exactly.
        List<TrainingObject> local = TrainingObject.find(
                TrainingObject.class,
                "training_id == ? AND type == ?",
                String.valueOf(training_id),
                String.valueOf(training_object_type)
        );

        for(TrainingObject tobj : local) {
            long orig_id = tobj.getId();
            boolean found = false;
            if(training_objects == null) {
                tobj.delete();
                continue;
            }
            for(int i = 0; i < training_objects.length(); i++) {
                if(orig_id == training_objects.getJSONObject(i).getInt("training_object_id")) {
                    found = true;
                    break;
                }
            }
            if(!found) tobj.delete();
        }
    }

    //////////////////////////////////////////////////////////
    /// HELPER METHODS ///////////////////////////////////////

    public final boolean isFeatureEnabled(String feature) throws JSONException {
        boolean res = LMP.instance.getBooleanPreference(feature);
        return res;
    }

    /**
     * Builds the path baseName/id/filename inside the app-private directory that getDir creates,
     * and creates both directories if needed but not the file. Returns null when a directory
     * cannot be made or the canonical path leaves the id directory, for example a filename of
     * "../x".
     */
    public final String createDocumentPath(String baseName, long id, String filename) {
        File documentDir;

        documentDir = context.getApplicationContext().getDir(baseName, Context.MODE_PRIVATE);
        if(!documentDir.exists() && !documentDir.mkdir()) {
            return null;
        }

        File idDir = new File(documentDir, String.valueOf(id));
        if(!idDir.exists() && !idDir.mkdir()) {
            return null;
        }

        File downloadedImg = new File(idDir, filename);
        try {
            // The trailing separator stops a sibling directory whose name starts with the same
            // digits, such as "12" versus "123", from passing the prefix check.
            String idDirPath = idDir.getCanonicalPath() + File.separator;
            if(!downloadedImg.getCanonicalPath().startsWith(idDirPath)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return downloadedImg.getAbsolutePath();
    }

    /**
     * Deletes a file or directory tree and returns whether everything went. A missing path counts
     * as success, and the first failed child stops the walk, leaving the remaining children and
     * the directory in place.
     */
    public boolean deleteRecursively(String dirPath) {
        File dir = new File(dirPath);
        if(!dir.exists()) {
            return true;
        }
        if(!dir.isDirectory()) {
            return dir.delete();
        }

        for(File dirPiece : dir.listFiles()) {
            if(!deleteRecursively(
                    new StringBuilder(dirPath).append("/")
                               .append(dirPiece.getName())
                               .toString()
            )) {
                return false;
            }
        }
        return dir.delete();
    }

    /**
     * Returns -1 when the training object is not stored yet, otherwise the row id returned by
     * save.
     */
    public final long setTrainingObjectDependency(int trainingObjectId, int dependencyId) {
        TrainingObject tObj = SugarRecord.findById(TrainingObject.class, trainingObjectId);
        if(tObj == null) return -1L;
        tObj.setDependencyId(dependencyId);
        return tObj.save();
    }

    public void deleteUserTrainingCompletion(int userId, int trainingId) {
        List<UserTrainingCompletion> userTrainingCompletions =
                SugarRecord.find(
                        UserTrainingCompletion.class,
                        "user_id=? and training_id=?",
                        String.valueOf(userId),
                        String.valueOf(trainingId)
                );

        if(userTrainingCompletions.isEmpty()) return;

        // only the first matching completion is removed
        userTrainingCompletions.get(0).delete();

    }

    /**
     * Saves one ask-expert reply and its media documents, then starts an image download for each
     * document. Replies without "query" or "replied_by" are skipped entirely; a failure on one
     * media entry's required keys ends the method for the remaining media.
     */
    public void saveAskExpertReply(JSONObject reply) {
        store = new UserSession(context);
        dbVersion = store.getVersion();

        try {
            if(!reply.has("query")) return;
            JSONObject queryObject = reply.getJSONObject("query");
            if(!reply.has("replied_by")) return;
            JSONObject repliedByObject = reply.getJSONObject("replied_by");

            // The reply counts as answered unless its text reads exactly "null", which is how
            // getString renders a JSON null reply.
            boolean isReplied = !queryObject.getString("reply").equals("null");

            UserQueryReply entity = new UserQueryReply(
                    reply.getLong("id"),
                    queryObject.getString("subject"),
                    queryObject.getString("query"),
                    reply.getLong("id"),
                    queryObject.getString("reply"),
                    dbVersion,
                    repliedByObject.getString("name"),
                    null,
                    null,
                    isReplied ? 1 : 0,
                    0,
                    1
            );
            entity.save();


            if(!queryObject.has("media")) return;
            JSONArray mediaArray = queryObject.getJSONArray("media");
            for(int i = 0; i < mediaArray.length(); i++) {
                JSONObject mediaObject = mediaArray.getJSONObject(i);

                // Media entries without both document_id and document_name are skipped and create
                // no rows.
                if(!mediaObject.has("document_id") || !mediaObject.has("document_name")) continue;

                long documentId = mediaObject.getString("document_id") != null ? mediaObject.getLong("document_id") : -1L;

                AskExpertDocument document = new AskExpertDocument(
                        reply.getLong("id"),
                        documentId,
                        0,
                        1
                );

                document.save();

                // The preference is read again for each media item and overwrites
                // supportedMediaTypes whenever it has a value.
                if(LMP.instance.getPreferenceValue("ASK_EXPERT_SUPPORTED_MEDIA_TYPES") != null)
                    supportedMediaTypes = LMP.instance.getPreferenceValue("ASK_EXPERT_SUPPORTED_MEDIA_TYPES");

                Document dbDocument = new Document(mediaObject.getString("document_name"),
                        mediaObject.getLong("document_id"),
                        1L,
                        0,
                        1L);
                dbDocument.save();

                try {
                    String docPath = createDocumentPath("documents", mediaObject.getLong("document_id"), mediaObject.getString("document_name"));
                    String imageUrl = baseUrl + LMP.instance.getEndpointUrl(22) + mediaObject.getLong("document_id") + "&token=" + token;
                    ImageLoader.with(context)
                            .load(imageUrl)
                            .asBitmap()
                            .into(new ImageLoadListener(context, 500, 500, docPath));

                } catch (Exception e) {
                    // a failed download does not stop the remaining media
                }
            }
        } catch(JSONException e) { e.printStackTrace(); }
    }
}
