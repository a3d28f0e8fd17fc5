package unnamed;

import android.content.Context;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data side of the training objects screen: the user, the server and the dependency check.
 */
public class TrainingObjectsInteractor {
    public Context context;
    public Object listener;
    public int userId;
    public String serverUrl;

    public TrainingObjectsInteractor(Context context, Object listener) {
        this.context = context;
        this.listener = listener;
        userId = context.getSharedPreferences("user", Context.MODE_PRIVATE).getInt("id", -1);
        serverUrl = LMP.instance.getInstanceUrl();
    }

    /**
     * True when the object waits on an unmet dependency; the user is told which one.
     */
    public boolean isCourseFinished(long trainingObjectId) {
        JSONObject dependency = CourseHelper.getDependencyJson(trainingObjectId);
        if (dependency == null) {
            return false;
        }
        try {
            ((TrainingObjectsPresenter) listener).view.showMessage("This learning object is dependent on " + dependency.getString("name") + " " + dependency.getString("type") + ". Please attempt it and sync again to attempt this learning object.");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }
}
