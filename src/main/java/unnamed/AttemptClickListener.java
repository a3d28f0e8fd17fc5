package unnamed;

import android.app.Application;
import android.view.View;
import android.widget.Toast;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.chromium.R;

public final class AttemptClickListener implements View.OnClickListener {
    public final CourseItem course;
    public final int position;
    public final TrainingListAdapter adapter;

    public AttemptClickListener(TrainingListAdapter trainingListAdapter, CourseItem courseItem, int position) {
        this.adapter = trainingListAdapter;
        this.course = courseItem;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TrainingListAdapter trainingListAdapter = this.adapter;
        CourseItem courseItem = this.course;
        int i = this.position;
        // For a downloaded course this button asks to delete it, without any attempt check.
        if (courseItem.downloaded) {
            trainingListAdapter.courseCallback.confirmDelete(i);
            return;
        }
        int lastAttemptCount = trainingListAdapter.lastAttemptCount(courseItem, trainingListAdapter.courseCallback.getCurrentUserId(), courseItem.trainingObjectId);
        // Blocked only when the count is not -1, equals maxAttempts, and the status is Completed
        // (case-insensitive). Otherwise it asks to download the course.
        if (lastAttemptCount != -1 && lastAttemptCount == courseItem.maxAttempts && courseItem.status.equalsIgnoreCase("Completed")) {
            Application app = LMP.instance;
            // The application context is used rather than the view's.
            Toast.makeText(app, app.getString(R.string.maximum_attempts_reached), Toast.LENGTH_LONG).show();
        } else {
            trainingListAdapter.courseCallback.confirmDownload(i);
        }
    }
}
