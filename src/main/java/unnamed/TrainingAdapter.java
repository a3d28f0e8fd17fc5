/*
 * Binds ProgressRecord entries into a RecyclerView using one of two layouts, chosen by the
 * "trainingsUiType" preference. A value of "1", in any case, selects list_item_training_chromium,
 * which shows progress, object counts and days left. Any other value, or none, selects
 * list_item_training, which shows description, category, joined course and assessment names and a
 * certificate button. The preference is read separately on create, on holder construction and on
 * bind. Play and certificate clicks go to listener objects built with the holder and its bind
 * position.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for the list of trainings
 */
public class TrainingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null, in which case getItemCount reports 0 and RecyclerView asks for no binds.
     */
    public List<ProgressRecord> items;

    public TrainingAdapter.Callback callback;

    /**
     * Log tag used for getItemCount failures.
     */
    public static final String TAG = "pb2";

    /**
     * Stores the list reference itself. RecyclerView learns of later changes only through setItems
     * or a notify call.
     */
    public TrainingAdapter(List<ProgressRecord> items) {
        this.items = items;
    }

    /**
     * @return items size
     */
    @Override
    public int getItemCount() {
        // Any exception from size() is logged under TAG, and the count falls back to 0.
        try {
            if (items != null) {
                return items.size();
            }
        } catch (Exception ex) {
            StringHelper2.logError(ex, StringHelper2.newBuilder("getItemCount() method error: "), TAG);
        }
        return 0;
    }

    /**
     * @param holder holder
     * @param position position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // This cast holds because onCreateViewHolder() only creates TrainingAdapter.ViewHolder instances.
        final TrainingAdapter.ViewHolder viewHolder = (TrainingAdapter.ViewHolder) holder;
        // The position comes from RecyclerView and is below getItemCount, so this stays in range
        // while the list is unchanged.
        final ProgressRecord trainingItem = items.get(position);

        // The same "trainingsUiType" check is made in onCreateViewHolder() and in the ViewHolder constructor; all
        // three must agree, because each layout only fills its own fields and leaves the others
        // null.
        if(LMP.instance.getPreferenceValue("trainingsUiType") != null &&
                LMP.instance.getPreferenceValue("trainingsUiType").equalsIgnoreCase("1")){

            // Any exception in this branch, such as a ParseException from the dates below, is only
            // printed. Views set before the failure keep their new text, and later ones keep what
            // the recycled row last showed.
            try {

                viewHolder.titleView.setText(trainingItem.title);
                // score is shown as the end date and later parsed as one. It must follow the "dd
                // MMM yyy, hh:mm:a." pattern for the days-left text to appear.
                viewHolder.endDateView.setText(trainingItem.score);
                // attempts is used as a percentage: 45 shows "45 %" and fills the bar to 45.
                viewHolder.progressView.setText(String.valueOf(trainingItem.attempts + " %"));

                viewHolder.progressBar.setProgress(trainingItem.attempts);
                viewHolder.coursesCountView.setText(String.valueOf(trainingItem.maxAttempts));
                viewHolder.assessmentsCountView.setText(String.valueOf(trainingItem.count));
                viewHolder.classroomsCountView.setText(String.valueOf(trainingItem.pageIndex));

                // The total is the sum of the three counts, so 3 + 2 + 1 shows "6 Learning
                // Objects".
                String total = Integer.toString(trainingItem.maxAttempts + trainingItem.count + trainingItem.pageIndex);
                viewHolder.totalObjectsView.setText(String.format("%s Learning Objects", total));

                // Exactly 100 shows Completed, 0 or below shows Play, and every other value,
                // including values above 100, shows Resume.
                if(trainingItem.attempts == 100){
                    viewHolder.playIcon.setText(LMP.translate("Completed"));
                } else if(trainingItem.attempts <= 0){
                    viewHolder.playIcon.setText(LMP.translate("Play"));
                } else {
                    viewHolder.playIcon.setText(LMP.translate("Resume"));
                }

                viewHolder.playIcon.setOnClickListener(new PlayClickListener(viewHolder, trainingItem, position));
                // Cleared before the date math, so a parse failure leaves this text blank instead
                // of showing a recycled row's value.
                viewHolder.timeLeftView.setText("");

                /*
                 * Date Logic
                 * I am taking trainingItem.endDate from response
                 * I am formatting current date according to trainingItem.endDate
                 * Now Subtract previous date from current and get difference in millis and show-arrange as my ui design
                 */

                Calendar calendar = Calendar.getInstance();

                // Formatting the current time and parsing it back drops seconds, so both dates are
                // compared at whole minutes.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyy, hh:mm:a.", Locale.US);
                String formattedDate = simpleDateFormat.format(calendar.getTime());

                String endDateFromResponse = trainingItem.score;

                // convert both dates into simpleDateFormat so target date can subtract
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyy, hh:mm:a.", Locale.US);
                Date d1 = sdf.parse(formattedDate);
                Date d2 = sdf.parse(endDateFromResponse);

                // in milliseconds
                long diff = Math.max(0, d2.getTime() - d1.getTime());

                // Integer division rounds down, so 47 hours left gives "1 days left". An end date
                // already passed was clamped to 0 above, which gives "0 days left".
                long diffDays = diff / (24 * 60 * 60 * 1000);

                String diffTime = Long.toString(diffDays); // return how many days are left

                viewHolder.timeLeftView.setText(String.format("%s days left", diffTime)); // set final time period

            } catch (Exception e){
                e.printStackTrace();
            }

        } else {

            // Headers are translated and set on every bind, not fixed in the layout.
            viewHolder.descriptionHeader.setText(LMP.translate("Description"));
            viewHolder.categoryHeader.setText(LMP.translate("Category"));
            viewHolder.endDateHeader.setText(LMP.translate("To"));

            // In this layout the play label is always PLAY, whatever the progress.
            viewHolder.playIcon.setText(LMP.translate("PLAY"));

            viewHolder.titleView.setText(trainingItem.title);
            // status fills the description and location fills the category.
            viewHolder.descriptionView.setText(trainingItem.status);
            viewHolder.categoryView.setText(trainingItem.location);
            viewHolder.coverImage.setImageResource(R.drawable.cover_image_training);
            viewHolder.endDateView.setText(trainingItem.score);

        /* ----------------- Courses------------------ */
            String formattedContent = viewHolder.joinValues(trainingItem.tags);
            // tags and history must be non-null lists. joinValues returns null only for an empty
            // list.
            if (formattedContent == null) {
                // No courses for this training item, so its labels are hidden
                viewHolder.coursesLabel.setVisibility(View.GONE);
                viewHolder.coursesView.setVisibility(View.GONE);
            } else {
                // Visibility is restored explicitly because a reused holder may have been hidden
                // by an earlier item.
                viewHolder.coursesLabel.setVisibility(View.VISIBLE);
                viewHolder.coursesView.setVisibility(View.VISIBLE);
                viewHolder.coursesView.setText(formattedContent);
            }

        /* ----------------- Assessments------------------ */
            formattedContent = viewHolder.joinValues(trainingItem.history);
            if (formattedContent == null) {
                // No assessments for this training item, so its labels are hidden
                viewHolder.assessmentsLabel.setVisibility(View.GONE);
                viewHolder.assessmentsView.setVisibility(View.GONE);
            } else {
                viewHolder.assessmentsLabel.setVisibility(View.VISIBLE);
                viewHolder.assessmentsView.setVisibility(View.VISIBLE);
                viewHolder.assessmentsView.setText(formattedContent);
            }

            viewHolder.playIcon.setOnClickListener(new PlayClickListener(viewHolder, trainingItem, position));

            // The button's visibility is set both ways because holders are reused across items.
            if (!trainingItem.isFinished) {
                viewHolder.certificateButton.setVisibility(View.GONE);
            } else {
                viewHolder.certificateButton.setVisibility(View.VISIBLE);
            }

            // The listener is attached even while the button is hidden.
            viewHolder.certificateButton.setOnClickListener(new CertificateClickListener(viewHolder, position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        TrainingAdapter.ViewHolder viewHolder;
        // This test must match the ViewHolder constructor, because the inflated layout decides
        // which ids exist.
        if(LMP.instance.getPreferenceValue("trainingsUiType") != null &&
                LMP.instance.getPreferenceValue("trainingsUiType").equalsIgnoreCase("1")) {
            v = StringHelper2.inflate(parent, R.layout.list_item_training_chromium, parent, false);
        } else {
            v = StringHelper2.inflate(parent, R.layout.list_item_training, parent, false);
        }
        viewHolder = new TrainingAdapter.ViewHolder(v);
        return viewHolder;
    }

    /**
     * Replaces the items list and signals the change
     */
    public void setItems(List<ProgressRecord> items) {
        this.items = items;
        // Every row is rebound, because no difference between the old and new lists is computed.
        notifyDataSetChanged();
    }

    /**
     * This class is the view holder for our custom
     * training adapter
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Only titleView, endDateView, playIcon and endDateHeader are looked up in both layouts,
         * so every other view field is null in one of them.
         */
        public RobotoTextView titleView;
        public RobotoTextView endDateView;
        public RobotoTextView playIcon;
        /**
         * This field and those down to timeLeftView are set only for the "1" layout.
         */
        public ProgressBar progressBar;
        public RobotoTextView progressView;
        public RobotoTextView coursesCountView;
        public RobotoTextView assessmentsCountView;
        public RobotoTextView classroomsCountView;
        public RobotoTextView totalObjectsView;
        public RobotoTextView timeLeftView;

        // Labels
        public RobotoTextView descriptionView;
        public RobotoTextView categoryView;
        public RobotoTextView coursesLabel;
        public RobotoTextView coursesView;
        public RobotoTextView assessmentsLabel;
        public RobotoTextView assessmentsView;
        public Button certificateButton;

        public RobotoTextView descriptionHeader;
        public RobotoTextView categoryHeader;
        public RobotoTextView endDateHeader;

        public ImageView coverImage;

        /**
         * ViewHolder constructor
         *
         * @param view view
         */
        public ViewHolder(View view) {
            // super keeps the root view, and each lookup below searches only inside it.
            super(view);
            // This must match the check in onCreateViewHolder(), or findViewById looks for ids in the wrong layout.
            if(LMP.instance.getPreferenceValue("trainingsUiType") != null &&
                    LMP.instance.getPreferenceValue("trainingsUiType").equalsIgnoreCase("1")){
                titleView = (RobotoTextView) view.findViewById(R.id.trainingTitle);
                endDateView = (RobotoTextView) view.findViewById(R.id.endDate);
                playIcon = (RobotoTextView) view.findViewById(R.id.playIcon);
                // Looked up here, but onBindViewHolder sets no text on it in this layout.
                endDateHeader = (RobotoTextView) view.findViewById(R.id.trainingEndDateHeader);

                timeLeftView = (RobotoTextView) view.findViewById(R.id.txtTimeLeft);
                progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                progressView = (RobotoTextView) view.findViewById(R.id.txtProgress);
                coursesCountView = (RobotoTextView) view.findViewById(R.id.txtCourses);
                assessmentsCountView = (RobotoTextView) view.findViewById(R.id.txtAssessments);
                classroomsCountView = (RobotoTextView) view.findViewById(R.id.txtClassrooms);
                totalObjectsView = (RobotoTextView) view.findViewById(R.id.txtTotalLearningObjects);
            } else {
                LinearLayout relativeLayout = (LinearLayout) view.findViewById(R.id.relativeLayout);

                coverImage = (ImageView) view.findViewById(R.id.coverImage);
                titleView = (RobotoTextView) view.findViewById(R.id.trainingTitle);
                descriptionView = (RobotoTextView) view.findViewById(R.id.trainingDescription);
                // The id must match the layout's id exactly as spelled.
                categoryView = (RobotoTextView) view.findViewById(R.id.trainingCatgeory);
                coursesLabel = (RobotoTextView) view.findViewById(R.id.coursesText);
                coursesView = (RobotoTextView) view.findViewById(R.id.courses);
                assessmentsLabel = (RobotoTextView) view.findViewById(R.id.assessmentsText);
                assessmentsView = (RobotoTextView) view.findViewById(R.id.assessments);
                endDateView = (RobotoTextView) view.findViewById(R.id.endDate);
                playIcon = (RobotoTextView) view.findViewById(R.id.playIcon);

                descriptionHeader = (RobotoTextView) view.findViewById(R.id.trainingDescriptionHeader);
                categoryHeader = (RobotoTextView) view.findViewById(R.id.trainingCategoryHeader);
                endDateHeader = (RobotoTextView) view.findViewById(R.id.trainingEndDateHeader);

                certificateButton = (Button) view.findViewById(R.id.downloadCertificate);

            }
        }

        /**
         * Joins course/assessment titles with ", "
         *
         * @param items items
         * @return formatted title string, or null when there are no items
         */
        public final String joinValues(List<String> items) {

            // items must be non-null, and an empty list returns null, which callers treat as
            // "hide".
            if (items.size() > 0) {
                if (items.size() == 1) {
                    // Since there is only one item
                    return items.get(0);
                }

                // For ["A","B","C"] the loop builds "A", "A, ", "A, B", "A, B, ", "A, B, C" and
                // breaks before a trailing delimiter.
                int size = items.size();
                String formattedContent = "";
                for (int index = 0; index < size; index++) {
                    // Join the items of the list with a ','
                    formattedContent = StringHelper2.newBuilder(formattedContent).append(items.get(index)).toString();
                    // Do not add ',' delimiter at the end
                    if (index == size - 1) {
                        break;
                    }
                    // Add ',' delimiter
                    formattedContent = StringHelper2.concat(formattedContent, ", ");
                }

                return formattedContent;

            }

            // null rather than an empty string marks that there are no items.
            return null;
        }
    }


    /**
     * Receives a chosen training record together with its list position. Implementers are stored
     * in the adapter's public callback field.
     */
    public interface Callback {
        void onTrainingSelected(ProgressRecord progressRecord, int position);
    }

}
