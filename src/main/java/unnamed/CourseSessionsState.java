package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;

/**
 * What the courses screen works with: the user, the token and the server.
 */
public class CourseSessionsState {
    public CourseSessionsView view;
    public Context context;
    public int userId;
    public String token;
    public String baseUrl;

    public CourseSessionsState(CourseSessionsView view, Context context) {
        this.view = view;
        this.context = context;
        SharedPreferences prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        userId = prefs.getInt("id", -1);
        token = prefs.getString("token", null);
        baseUrl = LMP.instance.getInstanceUrl();
    }

    /**
     * False, with the reason shown, when the course has expired or its attempts are used up.
     */
    public boolean canAttempt(CourseItem item, int userId) {
        int code = CourseHelper.getCourseStatusCode(item, userId);
        if (code == 1) {
            view.showToast(LMP.translate("This course has expired."));
        } else if (code == 3) {
            view.showToast("Maximum Attempts Reached");
        }
        return code == 0;
    }
}
