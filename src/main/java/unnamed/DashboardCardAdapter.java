/*
 * Binds a list of DashboardCard items to card views in a RecyclerView, with the look picked by the
 * "dashboardUiType" preference: when it equals "1" ignoring case, a separate layout, separate view
 * ids and plain colouring are used, and card values are shown. onCreateViewHolder, the
 * CardViewHolder constructor and onBindViewHolder each read that preference on their own, so they
 * agree only while it stays unchanged. Each bind queries the database for counts, and each click
 * goes to a DashboardCardClickListener built for that holder and item.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Training;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingObject;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.List;

public class DashboardCardAdapter extends RecyclerView.Adapter<DashboardCardAdapter.CardViewHolder> {

    /**
     * Held as given; item count and binding read it directly, so a null list fails at
     * getItemCount.
     */
    public List<DashboardCard> items;
    public DashboardListener listener;

    public DashboardCardAdapter(List<DashboardCard> items) {
        this.items = items;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Fills one card from the item at position; the three counts below are queried again on every
     * bind, even for cards that never show them.
     */
    @Override
    public void onBindViewHolder(CardViewHolder cardViewHolder, int position){
        DashboardCard item = items.get(position);
        // In the default style item.colorHex tints both image and title, so it must be a colour
        // string Color.parseColor accepts, such as "#1A2B3C", or binding throws.
        if(LMP.instance.getPreferenceValue("dashboardUiType") != null && LMP.instance.getPreferenceValue("dashboardUiType").equalsIgnoreCase("1")){
            cardViewHolder.cardImage.setImageResource(item.imageRes);
            cardViewHolder.cardTitle.setText(item.title);
            cardViewHolder.cardTitle.setTextColor(Color.parseColor("#333333"));
        } else {
            cardViewHolder.cardImage.setImageResource(item.imageRes);
            cardViewHolder.cardImage.setColorFilter(Color.parseColor(item.colorHex));
            cardViewHolder.cardTitle.setText(item.title);
            cardViewHolder.cardTitle.setTextColor(Color.parseColor(item.colorHex));
        }
        // Display values for Dashboard Cards
        String courses = "0";
        // Counts start at zero, so a failed query leaves the shown value at "0".
        long currentCoursesCount = 0; long currentAssessmentsCount = 0; long currentLearningPathsCount = 0;
        try {
            // Counts training objects with TRAINING_ID -1 joined to a course row; each join match
            // is one result, so an object linked to two courses counts twice.
            List<TrainingObject> trainingObjectCourseList = SugarRecord.findWithQuery(TrainingObject.class, "SELECT * FROM TRAINING_OBJECT JOIN TRAINING_OBJECT_COURSE ON TRAINING_OBJECT_COURSE.TRAINING_OBJECT_ID = TRAINING_OBJECT.ID WHERE TRAINING_OBJECT.TRAINING_ID = ?", String.valueOf(-1));
            currentCoursesCount = trainingObjectCourseList.size();
        } catch (Exception e) {
            System.out.println("Exception encountered: " + e);
        }
        // For example 3 matches give "3"; zero keeps the preset "0".
        if(currentCoursesCount != 0){
            courses = "" + currentCoursesCount;
        }
        String assessments = "0";
        try {
            List<TrainingObject> trainingObjectAssessments = SugarRecord.findWithQuery(TrainingObject.class, "SELECT * FROM TRAINING_OBJECT JOIN TRAINING_OBJECT_PAPER ON TRAINING_OBJECT_PAPER.TRAINING_OBJECT_ID = TRAINING_OBJECT.ID WHERE TRAINING_OBJECT.TRAINING_ID = ?", String.valueOf(-1));
            currentAssessmentsCount = trainingObjectAssessments.size();
        } catch (Exception e) {
            System.out.println("Exception encountered: " + e);
        }
        if(currentAssessmentsCount != 0){
            assessments = "" + currentAssessmentsCount;
        }
        String learningPaths = "0";
        // Counts every Training record; unlike the queries above this call sits outside a try, so
        // its exceptions reach the caller.
        currentLearningPathsCount = SugarRecord.count(Training.class);
        if(currentLearningPathsCount != 0){
            learningPaths = "" + currentLearningPathsCount;
        }
        if(LMP.instance.getPreferenceValue("dashboardUiType") != null && LMP.instance.getPreferenceValue("dashboardUiType").equalsIgnoreCase("1")){
            // Hidden first so a reused holder does not keep a value from an earlier card; only the
            // three titles below, matched ignoring case, make it visible again.
            cardViewHolder.cardValues.setVisibility(View.GONE);
            if (item.title.equalsIgnoreCase("MY COURSES")){
                cardViewHolder.cardValues.setVisibility(View.VISIBLE);
                cardViewHolder.cardValues.setText(courses);
            }
            if(item.title.equalsIgnoreCase("MY ASSESSMENTS")){
                cardViewHolder.cardValues.setVisibility(View.VISIBLE);
                cardViewHolder.cardValues.setText(assessments);
            }
            if(item.title.equalsIgnoreCase("MY LEARNING PATHS")){
                cardViewHolder.cardValues.setVisibility(View.VISIBLE);
                cardViewHolder.cardValues.setText(learningPaths);
            }
        }

        // Card Click Listener
        cardViewHolder.cardView.setOnClickListener(new DashboardCardClickListener(cardViewHolder, item));
    }
    /**
     * Inflates without attaching to the parent, since RecyclerView adds the view itself; the
     * layout chosen here must match the ids the holder looks up.
     */
    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i){
        View view;

        if(LMP.instance.getPreferenceValue("dashboardUiType") != null && LMP.instance.getPreferenceValue("dashboardUiType").equalsIgnoreCase("1")) {
            // If Chromium Dashboard
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dashboard_card_chromium, viewGroup, false);
        } else {
            // Default dashboard
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dashboard_card, viewGroup, false);
        }

        return new CardViewHolder(view);
    }

    public interface DashboardListener{
    }

    // Provide a reference to the views for each data item
    public class CardViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView cardImage;
        public TextView cardTitle;
        public TextView cardValues;
        public Context context;

        public CardViewHolder(View v) {
            super(v);

            this.context = v.getContext();

            // Picks view ids with the same preference check as onCreateViewHolder, so they match
            // the inflated layout only while the preference is unchanged.
            if(LMP.instance.getPreferenceValue("dashboardUiType") != null && LMP.instance.getPreferenceValue("dashboardUiType").equalsIgnoreCase("1")) {
                // If Chromium Dashboard
                cardView = v.findViewById(R.id.dashboardCardChromium);
                cardImage = v.findViewById(R.id.cardImageChromium);
                cardTitle = v.findViewById(R.id.cardTitleChromium);
                cardValues = v.findViewById(R.id.card_values_Chromium);
            } else {
                // Default dashboard
                cardView = v.findViewById(R.id.dashboardCard);
                // The default branch assigns no cardValues, leaving it null; onBindViewHolder
                // touches it only in the "1" style.
                cardImage = v.findViewById(R.id.cardImage);
                cardTitle = v.findViewById(R.id.cardTitle);
            }
        }
    }
}
