/*
 * Holds direct references to the views of one course list row so a RecyclerView adapter can bind
 * each item without searching the view tree again. The constructor resolves every field once, by
 * resource id, from the inflated row. An id that the row's layout lacks leaves its field null, so
 * binding code must check such fields before use.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.chromium.R;

public class CourseViewHolder extends RecyclerView.ViewHolder {
    public ImageView courseImage;
    public RobotoTextView courseTitle, courseDescription, operationButton, downloadProgress, playIconLibrary, playOnlineButton, categoryName, courseCategoryName;
    public RobotoTextView courseCategory, deleteButton;
    public RelativeLayout courseLayout;
    public LinearLayout categoryPath;

    public CourseViewHolder(View itemView) {
        super(itemView);

        // Each lookup is cast to its field's type, explicitly here and by generic inference from
        // playOnlineButton on. A layout that uses a different view class for any of these ids
        // fails with ClassCastException while the holder is built.
        courseLayout = (RelativeLayout) itemView.findViewById(R.id.courseLayout);
        courseImage = (ImageView) itemView.findViewById(R.id.libraryCourseImage);
        courseTitle = (RobotoTextView) itemView.findViewById(R.id.courseTitle);
        courseDescription = (RobotoTextView) itemView.findViewById(R.id.courseDescription);
        operationButton = (RobotoTextView) itemView.findViewById(R.id.operationButton);
        downloadProgress = (RobotoTextView) itemView.findViewById(R.id.downloadProgress);
        playIconLibrary = (RobotoTextView) itemView.findViewById(R.id.play_icon_library);
        playOnlineButton = itemView.findViewById(R.id.library_course_adapter_play_online);
        categoryName = itemView.findViewById(R.id.txt_category_name);
        deleteButton = itemView.findViewById(R.id.txt_delete);
        courseCategory = itemView.findViewById(R.id.courseCategory);
        courseCategoryName = itemView.findViewById(R.id.courseCategoryName);
        categoryPath = itemView.findViewById(R.id.linearCategoryPath);

    }
}
