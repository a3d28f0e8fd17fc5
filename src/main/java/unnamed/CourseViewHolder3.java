/*
 * Holds every view of a training's course row. Each view is looked up once by id in the
 * constructor, so binding code can set text, visibility and listeners without searching the
 * layout. Several fields are bound to ids whose names differ from the field name, so the
 * constructor's pairing is the reference when changing the layout. Each layout this holder wraps
 * needs all of these ids.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drametro.mobile.mobius_enterprise.chromium.R;

/**
 * Views of a course row of a training (list_item_google_cards_travel and its chromium form).
 */
public class CourseViewHolder3 extends RecyclerView.ViewHolder {
    public ImageView image;
    /**
     * These text fields hold the row's values; the label fields below hold the captions beside
     * them.
     */
    public TextView title, subtitle, category, description, passingScore, bestStatus, status, lastAttemptStatus;
    public TextView attemptsText, attemptLimitText, learningMinutesText;
    public TextView descriptionLabel, totalAttemptsLabel, attemptsMadeLabel, scoreLabel, bestStatusLabel,
            lastAttemptStatusLabel, fromLabel, toLabel, learningMinutesLabel;
    public TextView playButton, downloadButton, toggleButton, playOnlineButton;
    public LinearLayout learningMinutesLayout, lastAttemptLayout;

    public CourseViewHolder3(View view) {
        super(view);
        image = (ImageView) view.findViewById(R.id.coverImage);
        title = (TextView) view.findViewById(R.id.courseTitle);
        // subtitle is bound to the endDate view, and category to the startDate view.
        subtitle = (TextView) view.findViewById(R.id.endDate);
        category = (TextView) view.findViewById(R.id.startDate);
        description = (TextView) view.findViewById(R.id.courseDescription);
        // passingScore reads the score id, and lastAttemptStatus reads the result id.
        passingScore = (TextView) view.findViewById(R.id.score);
        bestStatus = (TextView) view.findViewById(R.id.bestStatus);
        status = (TextView) view.findViewById(R.id.status);
        lastAttemptStatus = (TextView) view.findViewById(R.id.result);
        attemptsText = (TextView) view.findViewById(R.id.attempts);
        attemptLimitText = (TextView) view.findViewById(R.id.totalAttempts);
        learningMinutesText = (TextView) view.findViewById(R.id.learning_minutes);
        descriptionLabel = (TextView) view.findViewById(R.id.descriptionLabel);
        totalAttemptsLabel = (TextView) view.findViewById(R.id.totalAttemptsLabel);
        // attemptsMadeLabel uses attemptLabel, and lastAttemptStatusLabel below uses resultLabel.
        attemptsMadeLabel = (TextView) view.findViewById(R.id.attemptLabel);
        scoreLabel = (TextView) view.findViewById(R.id.scoreLabel);
        bestStatusLabel = (TextView) view.findViewById(R.id.bestStatusLabel);
        lastAttemptStatusLabel = (TextView) view.findViewById(R.id.resultLabel);
        // fromLabel and toLabel are bound to startDatePaperLabel and endDateLabel.
        fromLabel = (TextView) view.findViewById(R.id.startDatePaperLabel);
        toLabel = (TextView) view.findViewById(R.id.endDateLabel);
        learningMinutesLabel = (TextView) view.findViewById(R.id.learning_minutes_Label);
        // The buttons are held as TextViews. The layout may declare them as TextView or any
        // subclass such as Button; any other type makes the cast fail.
        playButton = (TextView) view.findViewById(R.id.playButton);
        // downloadButton is the view with the operationButton id.
        downloadButton = (TextView) view.findViewById(R.id.operationButton);
        toggleButton = (TextView) view.findViewById(R.id.toggleButton);
        playOnlineButton = (TextView) view.findViewById(R.id.playOnlineButton);
        // Both containers must be LinearLayouts or the cast throws. A missing id leaves the field
        // null.
        learningMinutesLayout = (LinearLayout) view.findViewById(R.id.learningMinutesLayout);
        lastAttemptLayout = (LinearLayout) view.findViewById(R.id.lastAttemptLayout);
    }
}
