/*
 * Holds references to the views of one course row, looked up once when the holder is created so an
 * adapter can bind items without repeated searches.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.chromium.R;

public class CourseViewHolder2 extends RecyclerView.ViewHolder {
    public LinearLayout courseLayout;
    public ImageView coverImage;
    public RobotoTextView courseTitle;
    public RobotoTextView courseDescription;
    public RobotoTextView score;
    public RobotoTextView attempts;
    public RobotoTextView status;
    public RobotoTextView endDate;
    public RobotoTextView operationButton;
    public RobotoTextView downloadProgress;
    public RobotoTextView playIconCourse;

    public CourseViewHolder2(View view) {
        super(view);

        // Each lookup casts to the declared type, so a layout whose id refers to a different view
        // class throws ClassCastException here, and a missing id leaves the field null.
        courseLayout= (LinearLayout)view.findViewById(R.id.courseLayout);
        coverImage = (ImageView) view.findViewById(R.id.coverImage);
        // Get views
        courseTitle = (RobotoTextView) view.findViewById(R.id.courseTitle);
        courseDescription = (RobotoTextView) view.findViewById(R.id.courseDescription);
        operationButton = (RobotoTextView) view.findViewById(R.id.operationButton);
        status = (RobotoTextView) view.findViewById(R.id.status);
        score = (RobotoTextView) view.findViewById(R.id.score);
        endDate = (RobotoTextView) view.findViewById(R.id.endDate);
        attempts = (RobotoTextView) view.findViewById(R.id.attempts);
        downloadProgress = (RobotoTextView) view.findViewById(R.id.downloadProgress);
        // The play icon uses the layout id play_icon_course, the one id here that differs from its
        // field name.
        playIconCourse = (RobotoTextView) view.findViewById(R.id.play_icon_course);


    }
}
