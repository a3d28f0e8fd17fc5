/*
 * Handles a click on a course row. It asks the adapter for the user's last attempt count, then
 * either launches the course at the row's position or shows a maximum-attempts toast.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.chromium.R;

public final class AttemptClickListener2 implements View.OnClickListener {
    public final TrainingListAdapter adapter;
    public final CourseItem item;
    public final int position;

    public AttemptClickListener2(TrainingListAdapter trainingListAdapter,
                                 CourseItem trainingItem, int position) {
        this.adapter = trainingListAdapter;
        this.item = trainingItem;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        final TrainingListAdapter trainingListAdapter = adapter;
        CourseItem trainingItemObject = item;
        int itemPosition = position;
        int userId = trainingListAdapter.courseCallback.getCurrentUserId();
        int lastAttemptCount = trainingListAdapter.lastAttemptCount(trainingItemObject, userId, trainingItemObject.trainingObjectId);
        // Launch is refused only when all three hold: a count was found (not -1), it equals
        // maxAttempts, and the status is "Completed" in any letter case. For example, 3 of 3
        // attempts with status "completed" shows the toast, while 2 of 3 goes on to launch.
        if (lastAttemptCount == -1 || lastAttemptCount != trainingItemObject.maxAttempts
                || !trainingItemObject.status.equalsIgnoreCase("Completed")) {
            // A disabled item is neither launched nor given any message.
            if (!trainingItemObject.disabled) {
                trainingListAdapter.courseCallback.launchCourse(itemPosition);
            }
        } else {
            LMP lmp = LMP.instance;
            Toast.makeText(lmp, lmp.getString(R.string.maximum_attempts_reached), Toast.LENGTH_LONG).show();
        }
    }
}
