/*
 * Holds the views of one training row in a RecyclerView list and looks them up once, when the
 * holder is created. Which views are bound depends on the trainingsUiType preference. A value of
 * "1" (in any case) binds a short set of views. Any other value, or no value, binds the full set
 * with scores, attempts, dates, learning minutes and the mobile-incompatibility warning. Fields
 * the chosen branch does not bind stay null, so code that fills a row must check the same
 * preference or null-test each view before using it.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.chromium.R;

public class TrainingViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public RobotoTextView name;
    public RobotoTextView start;
    public RobotoTextView bestStatus;
    public RobotoTextView endDate;
    public RobotoTextView startDatePaper;
    public RobotoTextView downloadStatus;
    public RobotoTextView playIcon;
    /**
     * These section containers are bound only in the full layout; with UI type 1 they stay null,
     * so code that shows or hides a section must check them for null first.
     */
    public LinearLayout  lastAttemptLayout, highestScoreLayout, passingScoreLayout, totalScoreLayout, attemptsMadeLayout, totalAttemptsLayout;
    /**
     * Every field from here through endDateLabel is bound only in the full layout.
     */
    public RobotoTextView attempt;
    public RobotoTextView previousScore;
    public RobotoTextView result;
    public RobotoTextView highestScore;
    public RobotoTextView passingScore;
    public RobotoTextView duration;
    public RobotoTextView totalAttemptsPaper;
    public RobotoTextView assessmentWarning;
    public RobotoTextView durationLabel;
    public RobotoTextView totalAttemptsPaperLabel;
    public RobotoTextView attemptLabel;
    public RobotoTextView previousScoreLabel;
    public RobotoTextView passingScoreLabel;
    public RobotoTextView highestScoreLabel;
    public RobotoTextView bestStatusLabel;
    public RobotoTextView resultLabel;
    public RobotoTextView startDatePaperLabel;
    public RobotoTextView endDateLabel;
    /**
     * The learning-minutes views are likewise bound only in the full layout.
     */
    public LinearLayout learningMinutesLayout;
    public RobotoTextView learningMinutesLabel, learningMinutes;

    // Views of the mobile-incompatibility warning
    public ImageView incompatibleImage;
    /**
     * Like the other warning views, these stay null when the UI type is 1.
     */
    public RobotoTextView assessmentMobileIncompatibleWarning;
    public LinearLayout linearMobileIncompatibleWarning;

    /**
     * The preference is read each time a holder is created, so changing it affects only holders
     * built after the change, not rows already on screen.
     */
    public TrainingViewHolder(View view) {
        super(view);
        // layoutPaper is looked up in both branches but kept only as a local, so it can't be
        // reached once the constructor returns.
        LinearLayout layoutPaper;
        // UI type "1" binds only the basic views
        if(LMP.instance.getPreferenceValue("trainingsUiType")!=null && LMP.instance.getPreferenceValue("trainingsUiType").equalsIgnoreCase("1")){
            // These nine lookups are the whole set for UI type 1; every other field keeps its
            // default null.
            layoutPaper = (LinearLayout) view.findViewById(R.id.paper_layout);
            image = (ImageView) view.findViewById(R.id.image);
            name = (RobotoTextView) view.findViewById(R.id.name);
            start = (RobotoTextView) view.findViewById(R.id.start);
            bestStatus = (RobotoTextView) view.findViewById(R.id.bestStatus);
            endDate = (RobotoTextView) view.findViewById(R.id.endDate);
            startDatePaper = (RobotoTextView) view.findViewById(R.id.startDatePaper);
            downloadStatus = (RobotoTextView) view.findViewById(R.id.downloadStatus);
            playIcon = (RobotoTextView) view.findViewById(R.id.playIcon);
        }else {
            // Full layout: the section containers are looked up first, then the text views and
            // their labels.
            lastAttemptLayout = (LinearLayout) view.findViewById(R.id.lastAttemptLayout);
            // bestStatusLayout is a local, so it is found but not kept; only bestStatus and
            // bestStatusLabel are stored for later use.
            LinearLayout bestStatusLayout = (LinearLayout) view.findViewById(R.id.bestStatusLayout);
            highestScoreLayout = (LinearLayout) view.findViewById(R.id.highestScoreLayout);
            passingScoreLayout = (LinearLayout) view.findViewById(R.id.passingScoreLayout);
            totalScoreLayout = (LinearLayout) view.findViewById(R.id.totalScoreLayout);
            attemptsMadeLayout = (LinearLayout) view.findViewById(R.id.attemptsMadeLayout);
            totalAttemptsLayout = (LinearLayout) view.findViewById(R.id.totalAttemptsLayout);

            // The basic views use the same ids as in the UI type 1 branch, so these fields mean
            // the same thing in both row layouts.
            layoutPaper = (LinearLayout) view.findViewById(R.id.paper_layout);
            image = (ImageView) view.findViewById(R.id.image);
            name = (RobotoTextView) view.findViewById(R.id.name);
            start = (RobotoTextView) view.findViewById(R.id.start);
            attempt = (RobotoTextView) view.findViewById(R.id.attempt);
            // This id is previous_score, unlike the camel-case ids around it, and it must match
            // the layout resource exactly.
            previousScore = (RobotoTextView) view.findViewById(R.id.previous_score);
            result = (RobotoTextView) view.findViewById(R.id.result);
            endDate = (RobotoTextView) view.findViewById(R.id.endDate);
            downloadStatus = (RobotoTextView) view.findViewById(R.id.downloadStatus);
            playIcon = (RobotoTextView) view.findViewById(R.id.playIcon);
            startDatePaper = (RobotoTextView) view.findViewById(R.id.startDatePaper);
            bestStatus = (RobotoTextView) view.findViewById(R.id.bestStatus);
            highestScore = (RobotoTextView) view.findViewById(R.id.highestScore);
            passingScore = (RobotoTextView) view.findViewById(R.id.passingScore);
            duration = (RobotoTextView) view.findViewById(R.id.duration);
            totalAttemptsPaper = (RobotoTextView) view.findViewById(R.id.totalAttemptsPaper);
            assessmentWarning = (RobotoTextView) view.findViewById(R.id.assessmentWarning);
            durationLabel = (RobotoTextView) view.findViewById(R.id.durationLabel);
            totalAttemptsPaperLabel = (RobotoTextView) view.findViewById(R.id.totalAttemptsPaperLabel);
            attemptLabel = (RobotoTextView) view.findViewById(R.id.attemptLabel);
            previousScoreLabel = (RobotoTextView) view.findViewById(R.id.previousScoreLabel);
            passingScoreLabel = (RobotoTextView) view.findViewById(R.id.passingScoreLabel);
            highestScoreLabel = (RobotoTextView) view.findViewById(R.id.highestScoreLabel);
            bestStatusLabel = (RobotoTextView) view.findViewById(R.id.bestStatusLabel);
            resultLabel = (RobotoTextView) view.findViewById(R.id.resultLabel);
            startDatePaperLabel = (RobotoTextView) view.findViewById(R.id.startDatePaperLabel);
            endDateLabel = (RobotoTextView) view.findViewById(R.id.endDateLabel);
            // These three lookups use findViewById's generic return type, so no cast is written
            // and the field's declared type picks the view class.
            learningMinutesLayout = view.findViewById(R.id.learningMinutesLayout);
            learningMinutesLabel = view.findViewById(R.id.learning_minutes_Label);
            learningMinutes = view.findViewById(R.id.learning_minutes);
            incompatibleImage = (ImageView) view.findViewById(R.id.imgIncompatibleMobile);
            assessmentMobileIncompatibleWarning = (RobotoTextView) view.findViewById(R.id.assessmentMobileIncompatibleWarning);
            linearMobileIncompatibleWarning = (LinearLayout) view.findViewById(R.id.linearMobileIncompatibleWarning);
        }

    }
}
