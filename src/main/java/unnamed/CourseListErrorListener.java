package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;

/** The sync's course request failed: onCourseResponse logs it and goes on to the assessments. */
public class CourseListErrorListener implements Response.ErrorListener {
    public final TrainingSync syncClient;

    public CourseListErrorListener(TrainingSync syncClient) {
        this.syncClient = syncClient;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            ((SyncController) syncClient.callback).onCourseResponse(error.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
