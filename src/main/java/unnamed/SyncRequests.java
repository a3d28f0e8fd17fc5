/*
 * Builds and posts sync requests. The constructor derives each endpoint URL from one base URL
 * through StringHelper2.appendEndpoint. It also copies the auth token and login user id from LMP,
 * so an existing instance does not see later changes there. getUrl maps a request key to one of
 * those URLs. checkToken, syncData and postTrainingRequest each build a JSON body carrying the
 * token, post it through LMP.instance and return the JSONObject response.
 */
package unnamed;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncRequests {

    public String courseUrl, assessmentUrl, trainingUrl, trainingObjectValidationUrl, calendarUrl, checkTokenUrl, askExpertUrl;
    public String announcementUrl;
    public String forwardSyncUrl;
    public String token;
    public String baseUrl;
    public long userId;

    public static final int NO_FLAGS = 0;

    // Constructor with URL
    public SyncRequests(String url) {
        this.baseUrl = url;
        // Each URL starts from a fresh builder holding only the base URL, so no endpoint suffix
        // carries into the next; the numeric argument is passed through unchanged.
        courseUrl = StringHelper2.appendEndpoint(LMP.instance, 3, new StringBuilder().append(this.baseUrl));
        assessmentUrl = StringHelper2.appendEndpoint(LMP.instance, 4, new StringBuilder().append(this.baseUrl));
        calendarUrl = StringHelper2.appendEndpoint(LMP.instance, 12, new StringBuilder().append(this.baseUrl));
        askExpertUrl = StringHelper2.appendEndpoint(LMP.instance, 10, new StringBuilder().append(this.baseUrl));
        announcementUrl = StringHelper2.appendEndpoint(LMP.instance, 9, new StringBuilder().append(this.baseUrl));
        trainingUrl = StringHelper2.appendEndpoint(LMP.instance, 5, new StringBuilder().append(this.baseUrl));
        forwardSyncUrl = StringHelper2.appendEndpoint(LMP.instance, 8, new StringBuilder().append(this.baseUrl)); // 8 is forward sync
        checkTokenUrl = StringHelper2.appendEndpoint(LMP.instance, 20, new StringBuilder().append(this.baseUrl)); // 20 is check token
        trainingObjectValidationUrl = StringHelper2.appendEndpoint(LMP.instance, 23, new StringBuilder().append(this.baseUrl)); // 23 is training_object_validation
        // Read once here; checkToken, syncData and postTrainingRequest all send this copy.
        token = LMP.authToken;
        userId = LMP.loginUserId;
    }

    public JSONObject checkToken() throws JSONException {
        String url = getUrl("check_token");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("token", token);

        // Prepare headers
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        // Content-Length is the byte count of the JSON text encoded with the platform default
        // charset.
        headers.put("Content-Length", Integer.toString(jsonObject.toString().getBytes().length));
        headers.put("Content-Language", "en-US");

        // Post with headers
        JSONObject jsonResponse = LMP.instance.postJsonWithHeaders(url, jsonObject, headers);
        jsonResponse.toString();
        return jsonResponse;
    }

    public JSONObject syncData(String key) throws JSONException {
        // An unrecognized key yields an empty URL rather than an error.
        String url = getUrl(key); // Look up the URL for the key

        // Stored sync data is cleared before the course and paper data are read.
        LMP.instance.clearSyncData();

        // Fetch course and paper sync data
        JSONArray courseData = RobotoTextView.utils.getCourseSyncData(userId, token);
        JSONArray paperData = RobotoTextView.utils.getPaperSyncData(userId);

        if(courseData != null) {
            String courseDataString = courseData.toString();
        }
        if(paperData != null) {
            String paperDataString = paperData.toString();
        }

        // Prepare the JSON object to send
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("token", token);
        // With org.json, putting a null value removes the key, so a missing course or paper array
        // is simply absent from the body.
        jsonObject.put("courseData", courseData);
        jsonObject.put("paperData", paperData);

        // Perform the POST request
        JSONObject jsonResponse = LMP.instance.postJsonSync(url, jsonObject);
        jsonResponse.toString();
        // Return the JSON response
        return jsonResponse;
    }

    /**
     * Matches the key case-insensitively, so "COURSE" and "course" give the same URL. A null key
     * throws NullPointerException at the first comparison, and an unknown key returns "".
     */
    public String getUrl(String key) {
        if (key.equalsIgnoreCase("course")) {
            return courseUrl;
        } else if (key.equalsIgnoreCase("assessment")) {
            return assessmentUrl;
        } else if (key.equalsIgnoreCase("calendar")) {
            return calendarUrl;
        } else if (key.equalsIgnoreCase("ask_expert")) {
            return askExpertUrl;
        } else if (key.equalsIgnoreCase("announcement")) {
            return announcementUrl;
        } else if (key.equalsIgnoreCase("training")) {
            return trainingUrl;
        } else if (key.equalsIgnoreCase("forward_sync")) {
            return forwardSyncUrl;
        } else if (key.equalsIgnoreCase("check_token")) {
            return checkTokenUrl;
        } else if (key.equalsIgnoreCase("training_object_validation")) {
            return trainingObjectValidationUrl;
        }
        return "";
    }

    public JSONObject postTrainingRequest(String key) throws JSONException {
        String url = getUrl(key);
        JSONObject jsonObject = new JSONObject();
        // For example, key "training" with preference TRAINING_DATA_OPTIMISATION equal to "1"
        // sends the token plus fetch_meta_data_only 1. Any other key, or any other or missing
        // preference value, sends the token alone.
        if (key.equalsIgnoreCase("training")) {
            // "1" requests metadata only
            if (LMP.instance.getPreferenceValue("TRAINING_DATA_OPTIMISATION") != null &&
                    LMP.instance.getPreferenceValue("TRAINING_DATA_OPTIMISATION").equalsIgnoreCase("1")) {
                jsonObject.put("token", token);
                jsonObject.put("fetch_meta_data_only", 1);
            }
            else {
                jsonObject.put("token", token);
            }
        } else {
            jsonObject.put("token", token);
        }

        // Prepare headers
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        // The length is taken after the body is complete, so it counts the optional metadata flag
        // too.
        headers.put("Content-Length", Integer.toString(jsonObject.toString().getBytes().length));
        headers.put("Content-Language", "en-US");

        // Post with headers
        JSONObject jsonResponse = LMP.instance.postJsonWithHeaders(url, jsonObject, headers);
        jsonResponse.toString();
        return jsonResponse;
    }
}
