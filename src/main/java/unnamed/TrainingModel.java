package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data side of the older training objects screen: the user, the token, the server and the dependency check.
 */
public class TrainingModel {
    public Context context;
    public Object listener;
    public int userId;
    public String token;
    public String baseUrl;

    public TrainingModel(Context context, Object listener) {
        this.context = context;
        this.listener = listener;
        SharedPreferences prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        userId = prefs.getInt("id", -1);
        token = prefs.getString("token", null);
        baseUrl = LMP.instance.getInstanceUrl();
    }

    /**
     * True when the object waits on an unmet dependency; the user is told which one.
     */
    public boolean isBlocked(long trainingObjectId) {
        JSONObject dependency = CourseHelper.getDependencyJson(trainingObjectId);
        if (dependency == null) {
            return false;
        }
        try {
            ((TrainingPresenter) listener).view.showToast("This learning object is dependent on " + dependency.getString("name") + " " + dependency.getString("type") + ". Please attempt it and sync again to attempt this learning object.");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }
}
