/*
 * Handles the confirm button of a course delete dialog for one library list position. It deletes
 * the course files, resets the stored download status, tells the user how much space was freed and
 * marks the list item as no longer available.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.library.LibraryFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Course;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseDownloadStatus;

import java.util.List;
import java.util.Objects;

final public class CourseDeleteListener implements DialogInterface.OnClickListener {

	public final LibraryFragment fragment;
	public final int position;

	public CourseDeleteListener(LibraryFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	final public void onClick(DialogInterface dialog, int which) {
		final LibraryFragment fragment = this.fragment;
		final int position = this.position;
		Objects.requireNonNull(fragment);
		try {
            List<Object> list = fragment.items;
            // An empty or null item list means there is nothing to delete at this position.
            if (list != null && list.size() > 0) {
                ContentItem data = (ContentItem) fragment.items.get(position);
                // Everything below runs only when deleteCourse reports success, so a failed file
                // deletion leaves the database and the list row unchanged.
                if (new CourseFileManager().deleteCourse(fragment.getActivity(), data.id, data.type)) {
                    Course c = SugarRecord.findById(Course.class, Integer.valueOf(data.id));
                    // Only the first matching status row is reset to 0, so the course is no longer
                    // recorded as downloaded.
                    List so = SugarRecord.find(CourseDownloadStatus.class, "course_id = ? LIMIT 1", String.valueOf(data.id));
                    if (so != null && !so.isEmpty()) {
                        ((CourseDownloadStatus) so.get(0)).downloadStatus = 0;
                        ((CourseDownloadStatus) so.get(0)).save();
                    }
                    // The size shown is the item's stored size in megabytes, such as "Course
                    // deleted( 12MB memory cleared".
                    Toast.makeText(fragment.getActivity(), LMP.translate("Course deleted") + "( " + String.valueOf(data.size) + LMP.translate("MB memory cleared"), Toast.LENGTH_SHORT).show();
                    data.thumbnailUrl = null;
                    data.selected = false;
                    data.available = false;
                    // Only the deleted row is redrawn, so the rest of the list keeps its scroll
                    // and bind state.
                    fragment.adapter.notifyItemRangeChanged(position, 1);
                    String topitem = fragment.categoryStack.peek().toString();
                }
            }
        } catch (Exception e) {
            StringHelper2.logError("exception: ", e);
        }
	}
}
