/*
 * Runs the login screen's logic. It posts credentials to the login endpoint through Volley, then
 * turns the server's JSON reply into stored session data and configuration preferences.
 * authenticate and authenticateWithJson build the same request body and headers; they differ only
 * in where the username and password come from. handleLoginResponse either shows a server message,
 * or saves the user through saveSession, copies each setting present in data.preference_settings
 * into preferences through session.putPreference, and moves to the welcome screen. The view must
 * be a LogInPageActivity, and session must be set before any method that uses it, because the
 * constructor assigns only the view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.app_lms.home.SetupActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.login.LogInPageActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Preference;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.User;
import com.drametro.mobile.mobius_enterprise.app_lms.sync.SyncFragment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter implements CleanupPresenter.LoginCallback {

    public LoginView view;
    /**
     * Supplies the context, base URL, shared preferences and UserSession used below. The
     * constructor leaves it null, so callers must assign it before starting a login.
     */
    public CleanupPresenter session;

    public LoginPresenter(LoginView view) {
        this.view = view;
    }

    /**
     * Queries Sugar ORM for Preference rows whose variable column equals key. It returns the value
     * of the first row in the result, or null when there is none, so duplicate rows for one key
     * resolve to whichever comes first.
     */
    public String getPreference(String key) {
        List<Preference> list = SugarRecord.find(Preference.class, "variable=?", key);
        return list.isEmpty() ? null : list.get(0).value;
    }

    /**
     * Builds a JSON body from the three arguments plus the stored push registration id and sends
     * it asynchronously. The method returns before any reply, and the outcome reaches the success
     * and error listeners built from the same session.
     */
    public void authenticate(String deviceId, String username, String password) {
        ((LogInPageActivity) view).showMessage("Authenticating....", -1);
        CleanupPresenter session = this.session;
        // Reads the id from the private "ah_firebase" preferences file; when nothing is stored
        // there, the result is null.
        String regId = session.context.getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).getString("regId", null);
        JSONObject params = new JSONObject();
        try {
            params.put("username", username);
            params.put("password", password);
            params.put("deviceId", deviceId);
            // With org.json, putting a null value removes the key, so when no regId is stored the
            // body has no regId field at all.
            params.put("regId", regId);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            // The length is the byte count of the serialized JSON; for example, {"username":"a"}
            // is 16 characters of ASCII, so the header becomes "16".
            headers.put("Content-Length", Integer.toString(params.toString().getBytes().length));
            headers.put("Content-Language", "");
            params.toString();
            // The URL is the session's base URL followed by the path that LMP returns for the
            // given endpoint index.
            LMP.instance.postJsonRequest(Request.Method.POST, session.baseUrl + LMP.instance.getEndpointUrl(2), params, headers,
                    new LoginSuccessListener(session, username, password), new CleanupErrorHandler(session));
        } catch (JSONException e) {
            // A JSONException while filling the body stops the method here, so no request is sent,
            // and the "Authenticating" message stays on screen.
            e.printStackTrace();
        }
    }

    /**
     * Same as authenticate, but it takes a caller-built body and adds regId to that same object,
     * so the caller's JSONObject is changed.
     */
    public void authenticateWithJson(JSONObject params) {
        ((LogInPageActivity) view).showMessage("Authenticating....", -1);
        CleanupPresenter session = this.session;
        String regId = session.context.getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).getString("regId", null);
        try {
            params.put("regId", regId);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            headers.put("Content-Length", Integer.toString(params.toString().getBytes().length));
            headers.put("Content-Language", "");
            params.toString();
            // optString returns an empty string for a missing username or password, so the success
            // listener still receives non-null values.
            LMP.instance.postJsonRequest(Request.Method.POST, session.baseUrl + LMP.instance.getEndpointUrl(2), params, headers,
                    new LoginSuccessListener(session, params.optString("username"), params.optString("password")), new CleanupErrorHandler(session));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the text that the shared error handler derives from the Volley error, then re-enables
     * the login control so the user can retry.
     */
    @Override
    public void onLoginError(VolleyError errorResponse) {
        ((LogInPageActivity) view).showMessage(RobotoTextView.errorHandler.getErrorCode(errorResponse), -1);
        ((LogInPageActivity) view).mLoginTextView.setEnabled(true);
    }

    /**
     * Parses the server's login reply. An error reply shows a message and returns. A success reply
     * stores the user, then copies settings into preferences and navigates. Any JSONException,
     * such as a missing required key, goes to the catch block at the end.
     */
    public void handleLoginResponse(JSONObject jObj, String loginID, String password) {
        ((LogInPageActivity) view).mLoginTextView.setEnabled(true);
        try {
            // Only an error value of exactly 1 takes the error path; any other integer is treated
            // as success. A missing or non-integer error key throws and goes to the catch block.
            boolean error = jObj.getInt("error") ==1;
            if (error) {
                // Error in login. Get the error message
                boolean version_eroor = false;
                // On a version error, the stored logged-in flag is cleared, a fragment marker is
                // stored, all user data is cleared, and SetupActivity starts with VERSION_EROOR
                // set to 1.
                if(jObj.has("version_error")){
                    version_eroor = jObj.getInt("version_error") == 1;
                    if(version_eroor) {
                        SyncFragment.setEmptyListMessages(0);
                        // Each step builds a fresh UserSession and applies its editor separately;
                        // apply writes to memory at once and to disk in the background.
                        session.userSession = new UserSession(session.context);
                        session.userSession.editor.putBoolean("isLoggedIn", false);
                        session.userSession.editor.apply();
                        session.userSession = new UserSession(session.context);
                        session.userSession.editor.putInt("fragment", -9999);
                        session.userSession.editor.apply();
                        LMP.instance.clearAllUserData();
                        Activity activity = (LogInPageActivity) view;
                        Intent intent = new Intent(activity, SetupActivity.class);
                        intent.putExtra("VERSION_EROOR", 1);
                        // Starting the activity does not return from this method, so the server
                        // message below is still shown after the version-error steps.
                        activity.startActivity(intent);
                    }
                }
                // A msg starting with "{" is parsed as a JSON object of field errors. For example,
                // {"password":"Wrong password"} makes the dialog show just "Wrong password".
                if (jObj.getString("msg").startsWith("{")) {
                    String errorMsg = jObj.getString("msg");
                    JSONObject jObjError = new JSONObject(errorMsg);

                    Iterator<String> iter = jObjError.keys();
                    StringBuilder errorMessage = new StringBuilder();

                    // Only the first key's value is shown. An empty object has no keys, so it
                    // falls through and the raw msg text is shown instead.
                    if(iter.hasNext()) {
                        String key = iter.next();
                        errorMessage.append(jObjError.getString(key));
                        ((LogInPageActivity) view).showMessage(errorMessage.toString(), -1);
                        ((LogInPageActivity) view).mLoginTextView.setEnabled(true);
                        return;
                    }
                }
                ((LogInPageActivity) view).showMessage(jObj.getString("msg"), -1);
                ((LogInPageActivity) view).mLoginTextView.setEnabled(true);
                return;
            }

            // Retrieve data from response
            JSONObject userObjectJSON = jObj.getJSONObject("data");
            String.valueOf(userObjectJSON);
            JSONObject userObj = userObjectJSON;
            // data must hold id, token and full_name; if any is missing, the method throws before
            // anything is saved.
            int id = userObj.getInt("id");
            String token = userObj.getString("token");
            String name = userObj.getString("full_name");
            // Save session to db and prefs file
            saveSession(id, token, name, loginID, password);
            if (userObj.has("profileURL")) {
                String profile_url = userObj.getString("profileURL");
                session.putPreference("profileURL", profile_url);
            }
            if (userObj.has("profile_details")) {
                JSONArray profile = userObj.getJSONArray("profile_details");
                session.putPreference("profile_details", profile.toString());
            }
            // forceReset is always written, as "true" or "false", so a flag stored by an earlier
            // login is overwritten even when the server omits it.
            if (userObj.has("forceReset")) {
                Boolean forceReset = userObj.getBoolean("forceReset");
                session.putPreference("forceReset", forceReset.toString() + "");
            } else {
                session.putPreference("forceReset", "false");
            }
            if (userObj.has("points")) {
                String points = userObj.getString("points");
                session.putPreference("points", points);
            }

            // preference_settings arrives as a string holding JSON, so it is parsed into its own
            // object here.
            JSONObject navObj = new JSONObject(userObj.getString("preference_settings"));
            // Each setting below is copied under the same key only when present. Absent keys are
            // not touched here, so a value from an earlier login stays in place.
            if (navObj.has("SYNC")) {
                String syncConfig = navObj.getString("SYNC");
                session.putPreference("SYNC", syncConfig);
            }
            if (navObj.has("COURSES")) {
                String courseConfig = navObj.getString("COURSES");
                session.putPreference("COURSES", courseConfig);

            }
            if (navObj.has("ASSESSMENTS")) {
                String assessmentsConfig = navObj.getString("ASSESSMENTS");
                session.putPreference("ASSESSMENTS", assessmentsConfig);

            }
            if (navObj.has("CALENDAR")) {
                String calendarConfig = navObj.getString("CALENDAR");
                session.putPreference("CALENDAR", calendarConfig);

            }
            // Keys are matched case-sensitively, so this setting is found only under the
            // mixed-case name "Reports".
            if (navObj.has("Reports")) {
                String reportsConfig = navObj.getString("Reports");
                session.putPreference("Reports", reportsConfig);

            }
            if (navObj.has("FORGOT_PASSWORD")) {
                String forgotPswdConfig = navObj.getString("FORGOT_PASSWORD");
                session.putPreference("FORGOT_PASSWORD", forgotPswdConfig);

            }
            if (navObj.has("DISCUSSION_FORUM")) {
                String discussionForumConfig = navObj.getString("DISCUSSION_FORUM");
                session.putPreference("DISCUSSION_FORUM", discussionForumConfig);

            }
            if (navObj.has("DASHBOARD")) {
                String dashboardConfig = navObj.getString("DASHBOARD");
                session.putPreference("DASHBOARD", dashboardConfig);

            }
            if (navObj.has("ASK_EXPERT")) {
                String askAnExpertConfig = navObj.getString("ASK_EXPERT");
                session.putPreference("ASK_EXPERT", askAnExpertConfig);

            }
            if (navObj.has("PUBLIC_DIGITAL_LIBRARY")) {
                String pdlConfig = navObj.getString("PUBLIC_DIGITAL_LIBRARY");
                session.putPreference("PUBLIC_DIGITAL_LIBRARY", pdlConfig);

            }
            if (navObj.has("INBOX")) {
                String inboxConfig = navObj.getString("INBOX");
                session.putPreference("INBOX", inboxConfig);

            }
            if (navObj.has("TRAINING")) {
                String trainingConfig = navObj.getString("TRAINING");
                session.putPreference("TRAINING", trainingConfig);

            }
            if (navObj.has("ANNOUNCEMENTS")) {
                String announcementsConfig = navObj.getString("ANNOUNCEMENTS");
                session.putPreference("ANNOUNCEMENTS", announcementsConfig);

            }
            if (navObj.has("LOGOUT")) {
                String logoutConfig = navObj.getString("LOGOUT");
                session.putPreference("LOGOUT", logoutConfig);

            }
            if (navObj.has("DASHBOARD_CARDS")) {
                String dasbordCardsConfig = navObj.getString("DASHBOARD_CARDS");
                session.putPreference("DASHBOARD_CARDS", dasbordCardsConfig);

            }
            if (navObj.has("ONLINE_COURSE_PLAY")) {
                String onlineCoursePlayConfig = navObj.getString("ONLINE_COURSE_PLAY");
                session.putPreference("ONLINE_COURSE_PLAY", onlineCoursePlayConfig);
            }
            if (navObj.has("ASK_EXPERT_MEDIA_SUPPORT")) {
                String askExpertMediaSupportConfig = navObj.getString("ASK_EXPERT_MEDIA_SUPPORT");
                session.putPreference("ASK_EXPERT_MEDIA_SUPPORT", askExpertMediaSupportConfig);
            }
            if (navObj.has("ASK_EXPERT_SUPPORTED_MEDIA_TYPES")) {
                String supportedMediaTypes = navObj.getString("ASK_EXPERT_SUPPORTED_MEDIA_TYPES");
                session.putPreference("ASK_EXPERT_SUPPORTED_MEDIA_TYPES", supportedMediaTypes);
            }
            if (navObj.has("PDL_PLAY_ONLINE_ENABLED")) {
                String pdl_PLAY_ONLINE_ENABLED = navObj.getString("PDL_PLAY_ONLINE_ENABLED");
                session.putPreference("PDL_PLAY_ONLINE_ENABLED", pdl_PLAY_ONLINE_ENABLED);
            }
            if(navObj.has("INACTIVITY_CHECK_ENABLED")) {
                String inactivityCheckEnabled = navObj.getString("INACTIVITY_CHECK_ENABLED");
                session.putPreference("INACTIVITY_CHECK_ENABLED", inactivityCheckEnabled);
            }
            if (navObj.has("INACTIVITY_CHECK_WINDOW")) {
                String inactivity_CHECK_WINDOW = navObj.getString("INACTIVITY_CHECK_WINDOW");
                session.putPreference("INACTIVITY_CHECK_WINDOW", inactivity_CHECK_WINDOW);
            }
            if(navObj.has("TRAINING_ASSET_VALIDATION")){
                String trainingAssetValidation = navObj.getString("TRAINING_ASSET_VALIDATION");
                session.putPreference("TRAINING_ASSET_VALIDATION",trainingAssetValidation);
            }

            if (navObj.has("translations")) {
                String translations = navObj.getString("translations");
                translations += "";
                session.putPreference("translations", translations);
                // Translations are reloaded right after storing, so the new strings take effect
                // before navigation.
                LMP.instance.loadTranslations();
            } else {
                // Remove the first stored "translations" preference, if any
                List<Preference> list = SugarRecord.find(Preference.class, "variable=?", "translations");
                if (!list.isEmpty()) {
                    for (Preference preference : list) {
                        // The loop stops after deleting one row, so if several "translations" rows
                        // exist, the others remain.
                        if (preference.variable.equals("translations")) {
                            preference.delete();
                            break;
                        }
                    }
                }
                // Reloading after the deletion lets the translation loader see that the server
                // sent no translations.
                LMP.instance.loadTranslations();
            }
            if (navObj.has("WELCOMELABEL")) {
                String welcome_label = navObj.getString("WELCOMELABEL");
                session.putPreference("WELCOMELABEL", welcome_label);
            } else {
                // Unlike most settings, the welcome label always gets a value; a fixed default is
                // used when the server omits it.
                session.putPreference("WELCOMELABEL", "To Atum Plus");
            }

            if(navObj.has("ENABLE_PULL_TO_REFRESH")){
                String enablePullToRefresh = navObj.getString("ENABLE_PULL_TO_REFRESH");
                session.putPreference("ENABLE_PULL_TO_REFRESH",enablePullToRefresh);
            }
            if(navObj.has("ENABLE_COURSE_TOTAL_SESSION_TIME")){
                String enableCourseTotalSessionTime = navObj.getString("ENABLE_COURSE_TOTAL_SESSION_TIME");
                session.putPreference("ENABLE_COURSE_TOTAL_SESSION_TIME",enableCourseTotalSessionTime);
            }
            if(navObj.has("SHOW_MOBILE_COMPATIBLE_KEY")){
                String showCompatibleKey = navObj.getString("SHOW_MOBILE_COMPATIBLE_KEY");
                session.putPreference("SHOW_MOBILE_COMPATIBLE_KEY",showCompatibleKey);
            }
            if(navObj.has("ENABLE_PDL_SEARCH")){
                String enablePDLSearch = navObj.getString("ENABLE_PDL_SEARCH");
                session.putPreference("ENABLE_PDL_SEARCH",enablePDLSearch);
            }
            if(navObj.has("TRAINING_DATA_OPTIMISATION")){
                String trainingDataOptimization = navObj.getString("TRAINING_DATA_OPTIMISATION");
                session.putPreference("TRAINING_DATA_OPTIMISATION",trainingDataOptimization);
            }
            if(navObj.has("QUIZ_SHOW_ATTEMPTED_QUESTION_STATUS")){
                String showAttemptedQuestionsStatus= navObj.getString("QUIZ_SHOW_ATTEMPTED_QUESTION_STATUS");
                session.putPreference("QUIZ_SHOW_ATTEMPTED_QUESTION_STATUS",showAttemptedQuestionsStatus);
            }
            if (navObj.has("DASHBOARD_CUSTOM_CARDS")) {
                String dashboardCustomCards = navObj.getString("DASHBOARD_CUSTOM_CARDS");
                session.putPreference("DASHBOARD_CUSTOM_CARDS",dashboardCustomCards);
            }
            // The raw UI_CONFIG string is stored, and then one ui_type per section is pulled into
            // separate preferences. COURSE, ASSESSMENT, PUBLIC_DIGITAL_LIBRARY and DASHBOARD must
            // all be present with a ui_type, or the first missing one throws and skips the rest,
            // including navigation.
            if(navObj.has("UI_CONFIG")){
                String uiConfig = navObj.getString("UI_CONFIG");
                session.putPreference("UI_CONFIG",uiConfig);
                JSONObject configObject = new JSONObject(uiConfig);
                configObject = configObject.getJSONObject("COURSE");
                String courseUi = configObject.getString("ui_type");
                session.putPreference("courseUiType",courseUi);
                // The string is parsed again for each section because configObject was reassigned
                // to the previous sub-object.
                configObject = new JSONObject(uiConfig);
                configObject = configObject.getJSONObject("ASSESSMENT");
                String assessmentUi = configObject.getString("ui_type");
                session.putPreference("assessmentUiType",assessmentUi);
                configObject = new JSONObject(uiConfig);
                configObject = configObject.getJSONObject("PUBLIC_DIGITAL_LIBRARY");
                String pdlUi = configObject.getString("ui_type");
                session.putPreference("publicDigitalLibraryUiType",pdlUi);
                configObject = new JSONObject(uiConfig);
                configObject = configObject.getJSONObject("DASHBOARD");
                String dashboardUi = configObject.getString("ui_type");
                session.putPreference("dashboardUiType",dashboardUi);
                // This test looks for the text "TRAINING" anywhere in the raw string rather than
                // checking for a key; when it matches, a TRAINING object with ui_type must exist,
                // or parsing throws.
                if(uiConfig.contains("TRAINING")) {
                    configObject = new JSONObject(uiConfig);
                    configObject = configObject.getJSONObject("TRAINING");
                    String trainingsUi = configObject.getString("ui_type");
                    session.putPreference("trainingsUiType",trainingsUi);
                }
            }
            // Success- clear old sync value
            LMP.instance.isSyncing = false;

            ((LogInPageActivity) view).navigateToWelcome();

        } catch (JSONException e) {
            ((LogInPageActivity) view).mLoginTextView.setEnabled(true);
            // A failure here leaves whatever was written before it. No message is shown and no
            // navigation takes place.
            e.printStackTrace();
        }
    }

    /**
     * Resets the stored click counter to -1 and the login-clicked flag to false in one batched
     * edit.
     */
    public void clearLoginState() {
        SharedPreferences.Editor editor = session.preferences.edit();
        editor.putInt("clicks", -1);
        editor.putBoolean("login_clicked", false);
        editor.apply();
    }

    /**
     * Writes the login identity and token to shared preferences and makes sure a local User row
     * exists for the server id. The editor's changes take effect only on apply, which is why both
     * branches call it.
     */
    public final void saveSession(int id, String token, String name, String loginID, String password) {
        SharedPreferences.Editor editor = session.preferences.edit();


        editor.putString("loginID", loginID);
        // Any stored value under the password key is removed; nothing is written in its place.
        editor.remove("password");
        editor.putString("token", token);

        editor.putInt("id", id);
        editor.putString("full_name", name);
        editor.putBoolean("isLoggedIn", true);
        // Converts milliseconds to whole seconds by integer division; for example, 1700000000999
        // ms becomes 1700000000.
        long tsLong = System.currentTimeMillis()/1000;

        User user = SugarRecord.findById(User.class, id);
        // An existing User row is kept as is; only the preferences are applied.
        if(user!=null)
            editor.apply();
        else{
            // The new user's two timestamps are both set to the current second. The server id is
            // set before saving, so later findById calls for that id locate this row. If save
            // throws, apply below never runs.
            user= new User(loginID, name,null, 1, tsLong, tsLong);
            user.setId((long) id);
            user.save();
            editor.apply();
        }
    }
}
