/*
 * On confirmation, deletes the course's files for the logged-in user, clears the download flags on
 * the stored Course row and its download status row, then resets the list item and redraws only
 * that row.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Course;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseDownloadStatus;
import com.drametro.mobile.mobius_enterprise.app_lms.training.training_objects2.TrainingObjectsFragment;

import java.util.List;

/**
 * "Yes" on the delete question: removes the course's files and marks it not downloaded.
 */
public final class DeleteCourseListener implements DialogInterface.OnClickListener {
    public final TrainingObjectsFragment fragment;
    public final CourseItem item;
    public final int position;

    public DeleteCourseListener(TrainingObjectsFragment fragment, CourseItem item, int position) {
        this.fragment = fragment;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Context context = fragment.presenter.interactor.context;
        // The login id comes from the "user" preferences and is null when no "loginID" was stored;
        // it is passed on unchecked.
        String loginId = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("loginID", null);
        DocumentFiles.deleteCourseFiles(context, loginId, item.courseId, item.type);
        Course course = SugarRecord.findById(Course.class, Long.valueOf(item.courseId));
        // A course with no stored row is skipped, but its files and list item are still reset.
        if (course != null) {
            course.downloadUnderProgress = false;
            course.isDownloaded = false;
            course.save();
        }
        List<CourseDownloadStatus> statuses = SugarRecord.find(CourseDownloadStatus.class, "course_id = ?", String.valueOf(item.courseId));
        // Only the first status row matching the course id is set to 0; any others keep their
        // value.
        if (!statuses.isEmpty()) {
            statuses.get(0).downloadStatus = 0;
            statuses.get(0).save();
        }
        item.progressText = null;
        item.downloaded = false;
        item.downloading = false;
        // Redraws the row at the position captured when the dialog was built.
        fragment.adapter.notifyItemChanged(position);
    }
}
