/*
 * Shows e-learning courses in a RecyclerView, using one of two card layouts picked by the stored
 * courseUiType preference: "1" in any case selects list_item_google_cards_travel_chromium, and any
 * other value or none selects list_item_google_cards_travel. onCreateViewHolder inflates the
 * chosen layout, CourseViewHolder looks up only the views that layout uses, and onBindViewHolder
 * fills them from the CourseItem at that position and decides which play, download, delete and
 * online-play controls show. Every bind reads the preference again, so it must return the same
 * value as when the holder was created. The default layout also needs courseCallback to load the
 * current user's attempt records.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.course_sessions.CourseSessionsFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Course;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseOtherRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseScormRecord;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.List;

/**
 * Adapter class to render elearning courses
 */
public class CourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list kept as passed in, without a copy; read by position on bind and for the item
     * count.
     */
    public List<CourseItem> items;

    /**
     * This must be set before binding rows in the default layout, where getCurrentUserId() is called on
     * it.
     */
    public DownloadCallback courseCallback;

    /**
     * Holds only the view from the latest onCreateViewHolder call; each call overwrites it.
     */
    public View itemView;

    /**
     * Constructor
     *
     * @param items list of courses
     */
    public CourseListAdapter(List<CourseItem> items) {
        this.items = items;
    }

    /**
     * Inflates with attachToRoot false so RecyclerView attaches the row itself; the layout choice
     * uses the same preference test as binding and the holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        //verifying elearning UI designs here
        if(LMP.instance.getPreferenceValue("courseUiType")!=null&&LMP.instance.getPreferenceValue("courseUiType").equalsIgnoreCase("1"))
        {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_google_cards_travel_chromium, parent,false);

        }else {
          itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_google_cards_travel, parent, false);

        }

        return new CourseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates CourseViewHolder instances.
        CourseViewHolder h = (CourseViewHolder) holder;

        CourseItem item = items.get(position);

        // Attempts already used by the current user; stays 0 when no record exists, and always in
        // the first layout, which reads no records.
        int tempAttempts = 0;

        Course course = SugarRecord.findById(Course.class,item.courseId);

        // First layout: sets title, best status and dates, then picks controls from the download
        // flags and maxAttempts alone.
        if(LMP.instance.getPreferenceValue("courseUiType")!=null&&LMP.instance.getPreferenceValue("courseUiType").equalsIgnoreCase("1")) {
            h.titleView.setText(item.name);
            h.bestStatusView.setText(item.bestStatus);
            h.endDateView.setText(item.endDate);
            h.startDateView.setText(item.startDate);

            // A downloaded course shows the play icon and the separate delete button instead of
            // the operation button.
            if (item.downloaded) {
                h.playIconView.setVisibility(View.VISIBLE);
                h.operationButton.setVisibility(View.GONE);
                h.deleteButton.setVisibility(View.VISIBLE);
            } else {
                h.playIconView.setVisibility(View.GONE);
                h.deleteButton.setVisibility(View.GONE);
                // In this layout a maxAttempts of 0 hides the operation button whatever the
                // downloading state.
                if (0 == item.maxAttempts) {
                    h.operationButton.setVisibility(View.GONE);

                } else if (item.downloading) {
                    h.playIconView.setVisibility(View.GONE);

                    // Reads the fragment's static downloadInProgress flag: while it is set a
                    // downloading row hides its buttons, otherwise it offers download again.
                    if (!CourseSessionsFragment.downloadInProgress) {
                        h.operationButton.setVisibility(View.VISIBLE);
                        h.operationButton.setText(R.string.download);
                        h.operationButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_download_chromium, 0, 0, 0);
                        h.operationButton.setTextColor(Color.parseColor("#3E78DC"));
                    } else {
                        h.operationButton.setVisibility(View.GONE);
                        h.deleteButton.setVisibility(View.GONE);
                    }

                } else {
                    h.operationButton.setVisibility(View.VISIBLE);
                    h.operationButton.setText(R.string.download);
                    h.operationButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_download_chromium, 0, 0, 0);
                    h.operationButton.setTextColor(Color.parseColor("#3E78DC"));
                }
            }
        }else {
            // Default layout: type 1 items show a score and take attempts from the
            // CourseScormRecord, every other type from CourseOtherRecord; both lookups call
            // courseCallback, so it must be set.
            if (item.type == 1) {

                h.scoreLayout.setVisibility(View.VISIBLE);
                h.scoreView.setText(item.score);

                /**
               * get attempts and total attempts
               */
                CourseScormRecord result = CourseScormRecord.getRecordForUserByTrainingObject(courseCallback.getCurrentUserId(), item.trainingObjectId);
                // Without a record, tempAttempts stays 0 and the attempt views show 0.
                if (null != result) {
                    tempAttempts = result.attempt;
                }

            } else {

                h.scoreLayout.setVisibility(View.GONE);
                CourseOtherRecord result = CourseOtherRecord.getRecordForUserByTrainingObject(courseCallback.getCurrentUserId(), item.trainingObjectId);
                if (null != result) {
                    tempAttempts = result.attempt;
                }

            }
            // Limits up to 999999 print as a number, so 5 shows "5" while 1000000 shows the
            // unlimited text; the used-attempts count prints either way.
            if (item.maxAttempts <= 999999L) {
                h.attemptsView.setText(String.valueOf(tempAttempts));
                h.totalAttemptsView.setText(String.valueOf(item.maxAttempts));
            } else {
                h.attemptsView.setText(String.valueOf(tempAttempts));
                h.totalAttemptsView.setText(R.string.unlimited);
            }

            // The online-play button shows only when the ONLINE_COURSE_PLAY preference equals "1";
            // a missing value hides it.
            if (LMP.instance.getPreferenceValue("ONLINE_COURSE_PLAY") != null && LMP.instance.getPreferenceValue("ONLINE_COURSE_PLAY").equals(String.valueOf(1))) {
                h.playOnlineButton.setVisibility(View.VISIBLE);
            } else {
                h.playOnlineButton.setVisibility(View.GONE);

            }

            /**
             * set data for UI components
             */
            h.coverImage.setImageResource(item.getImageResource());
            h.titleView.setText(item.name);
            h.descriptionView.setText(item.description);
            h.statusView.setText(item.status);
            h.bestStatusView.setText(item.bestStatus);
            h.endDateView.setText(item.endDate);
            h.startDateView.setText(item.startDate);


            // Here a downloaded course turns the operation button into a delete button, since this
            // layout's holder has no delete view.
            if (item.downloaded) {
                h.playIconView.setVisibility(View.VISIBLE);
                h.operationButton.setVisibility(View.VISIBLE);
                h.operationButton.setText(R.string.delete);
                h.operationButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_delete_24dp, 0, 0, 0);
                h.operationButton.setTextColor(Color.parseColor("#CC0000"));
            } else {
                h.playIconView.setVisibility(View.GONE);

                // Hides the operation button once used attempts reach the limit, for example 3 of
                // 3; no record (0 attempts) with maxAttempts 0 also hides it.
                if (tempAttempts == item.maxAttempts) {
                    h.operationButton.setVisibility(View.GONE);

                } else if (item.downloading) {
                    h.playIconView.setVisibility(View.GONE);

                    if (!CourseSessionsFragment.downloadInProgress) {
                        h.operationButton.setVisibility(View.VISIBLE);
                        h.operationButton.setText(R.string.download);
                        h.operationButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_file_download_24dp, 0, 0, 0);
                        h.operationButton.setTextColor(Color.parseColor("#777777"));
                    } else {
                        h.operationButton.setVisibility(View.GONE);
                    }

                } else {
                    h.operationButton.setVisibility(View.VISIBLE);
                    h.operationButton.setText(R.string.download);
                    h.operationButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_file_download_24dp, 0, 0, 0);
                    h.operationButton.setTextColor(Color.parseColor("#777777"));
                }
            }
        }

        // Progress text is set on every bind in both layouts but shown only while item.downloading
        // is true.
        h.downloadProgressView.setText(item.progressText);
        if(item.downloading){
            h.downloadProgressView.setVisibility(View.VISIBLE);
        }else{
            h.downloadProgressView.setVisibility(View.GONE);
        }
        /**
         * add listeners to each UI components
         */
        h.operationButton.setOnClickListener(new OperationClickListener(h,item,position));

        // Listeners are rebuilt on each bind with the current holder, item and position; the
        // delete listener is attached only in the first layout, the only one whose holder looks up
        // deleteButton.
        if(LMP.instance.getPreferenceValue("courseUiType")!=null&&LMP.instance.getPreferenceValue("courseUiType").equalsIgnoreCase("1")) {
            h.deleteButton.setOnClickListener(new DeleteClickListener(h, item, position));
        }

        // Attached in both layouts, while this button's visibility is set only in the
        // default-layout branch above.
        h.playOnlineButton.setOnClickListener(new PlayOnlineClickListener(h, item));

        // The play icon gets its listener on every bind, also while it is hidden.
        h.playIconView.setOnClickListener(new SessionItemClickListener(h, item, position));

    }

    @Override
    public int getItemCount() {
        // Reads the live list, so entries added to it count here at once.
        return items.size();
    }

    /**
     * Looks up row views once at creation; which views it finds depends on courseUiType at that
     * moment, and fields belonging to the other layout stay null.
     */
    public class CourseViewHolder extends RecyclerView.ViewHolder {
        public RobotoTextView titleView;

        public RobotoTextView descriptionView;

        public RobotoTextView statusView;

        public RobotoTextView bestStatusView;

        public RobotoTextView endDateView;

        public RobotoTextView startDateView;

        public RobotoTextView operationButton;

        public RobotoTextView downloadProgressView;

        public ImageView coverImage;

        public RobotoTextView scoreView;

        public RobotoTextView attemptsView;

        public RobotoTextView totalAttemptsView;

        public LinearLayout scoreLayout;

        public RobotoTextView playOnlineButton;

        public RobotoTextView playIconView;

        public RobotoTextView deleteButton;

        public CourseViewHolder(View view) {
            super(view);
            LinearLayout courseLayout = (LinearLayout)view.findViewById(R.id.courseLayout);
            titleView = (RobotoTextView)view.findViewById(R.id.courseTitle);
            operationButton = (RobotoTextView) view.findViewById(R.id.operationButton);

            bestStatusView = (RobotoTextView) view.findViewById(R.id.bestStatus);

            endDateView = (RobotoTextView) view.findViewById(R.id.endDate);

            startDateView = (RobotoTextView) view.findViewById(R.id.startDate);

            downloadProgressView = (RobotoTextView) view.findViewById(R.id.downloadProgress);

            playIconView = (RobotoTextView) view.findViewById(R.id.play_icon_course);

            scoreLayout = (LinearLayout) view.findViewById(R.id.scoreLayout);
            playOnlineButton = (RobotoTextView) view.findViewById(R.id.playOnlineButton);

            // Same test as in onCreateViewHolder, so the holder searches only the layout that was
            // inflated.
            if(LMP.instance.getPreferenceValue("courseUiType")!=null&&LMP.instance.getPreferenceValue("courseUiType").equalsIgnoreCase("1")){
                deleteButton = (RobotoTextView) view.findViewById(R.id.deleteButton);

            }else {
                // Only the default layout's views are found here, and the default bind branch uses
                // all six.
                coverImage = (ImageView) view.findViewById(R.id.coverImage);

                descriptionView = (RobotoTextView) view.findViewById(R.id.courseDescription);

                statusView = (RobotoTextView) view.findViewById(R.id.status);

                scoreView = (RobotoTextView) view.findViewById(R.id.score);

                attemptsView = (RobotoTextView) view.findViewById(R.id.attempts);

                totalAttemptsView = (RobotoTextView) view.findViewById(R.id.totalAttempts);
            }
        }

    }

}
