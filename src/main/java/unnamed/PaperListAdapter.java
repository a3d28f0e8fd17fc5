/*
 * Shows assessment papers in a RecyclerView, one row per entry of the papers list. An
 * assessmentUiType preference of "1", compared case-insensitively, picks a compact layout; any
 * other value or none picks the full layout. onCreateViewHolder inflates the layout, the
 * PaperViewHolder constructor looks up its views, and onBindViewHolder fills them from the paper
 * at that position and attaches start and play listeners. Each of these three steps reads the
 * preference on its own, so they agree only while the preference stays unchanged between creating
 * and binding a row.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment_sessions.AssessmentSessionsFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.List;

public class PaperListAdapter extends RecyclerView.Adapter {
    /**
     * The adapter reads this list directly. Its size is the item count, and each bound position
     * indexes into it.
     */
    public List<Document2> papers;
    public PaperClickHandler clickHandler;
    /**
     * Holds the row view from the latest onCreateViewHolder call and is overwritten on each call.
     */
    public View inflatedView;

    public PaperListAdapter(List<Document2> papers) {
        this.papers = papers;
    }

    @Override
    public int getItemCount() {
        return papers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PaperViewHolder paperViewHolder = ((PaperViewHolder) holder);

        final Document2 paper = papers.get(position);

        // For a null entry nothing is set, so a recycled holder keeps whatever an earlier bind
        // left in it.
        if (paper != null) {
            // The compact branch binds only the four texts that layout's holder looked up. Its
            // other view fields are null, so setting them here would throw NullPointerException.
            if (LMP.instance.getPreferenceValue("assessmentUiType") != null && LMP.instance.getPreferenceValue("assessmentUiType").equalsIgnoreCase("1")) {
                paperViewHolder.nameText.setText(paper.title);
                paperViewHolder.endDateText.setText(paper.category);
                paperViewHolder.startDateText.setText(paper.path);
                paperViewHolder.bestStatusText.setText(paper.thumbnailUrl);
            } else {
                paperViewHolder.coverImage.setImageResource(R.drawable.cover_image_assessment);
                paperViewHolder.nameText.setText(paper.title);
                // The duration text is timeZoneOffsetMinutes followed by " min.", so 30 shows "30
                // min.".
                paperViewHolder.durationText.setText(String.valueOf(paper.timeZoneOffsetMinutes) + " min.");
                paperViewHolder.endDateText.setText(paper.category);
                paperViewHolder.startDateText.setText(paper.path);
                paperViewHolder.bestStatusText.setText(paper.thumbnailUrl);
                paperViewHolder.assessmentWarningText.setText(LMP.translate("Please Note : Assessment will not start after") + " " + paper.formatDate());
                paperViewHolder.assessmentWarningText.setTextColor(Color.RED);
                // A pageCount of 0 shows "-" and leaves totalAttemptsText unset. Otherwise a
                // modifiedTime up to 999999 is shown as the total: pageCount 2 with modifiedTime 3
                // shows "2" and "3", while a modifiedTime of 1000000 shows "2" and the unlimited
                // string.
                if (paper.pageCount == 0) {
                    paperViewHolder.attemptText.setText("-");
                } else {
                    if (paper.modifiedTime <= 999999L) {
                        paperViewHolder.attemptText.setText(String.valueOf(paper.pageCount));
                        paperViewHolder.totalAttemptsText.setText(String.valueOf(paper.modifiedTime));
                    } else {
                        paperViewHolder.attemptText.setText(String.valueOf(paper.pageCount));
                        paperViewHolder.totalAttemptsText.setText(R.string.unlimited);

                    }
                }
                // A null author shows "0" rather than an empty field.
                if (paper.author == null) {
                    paperViewHolder.previousScoreText.setText("0");
                } else {
                    paperViewHolder.previousScoreText.setText(paper.author);
                }
                // A position or rating equal to -9999 is shown as "-" instead of the number.
                if (paper.position == -9999) {
                    paperViewHolder.highestScoreText.setText("-");
                } else {
                    paperViewHolder.highestScoreText.setText(String.valueOf(paper.position));
                }
                if (paper.rating == -9999) {
                    paperViewHolder.passingScoreText.setText("-");
                } else {
                    paperViewHolder.passingScoreText.setText(String.valueOf(paper.rating));
                }

                // "Not Available" and "N/A", in any case, show the not-started string; a null code
                // shows "-".
                if (paper.code != null) {

                    if (paper.code.equalsIgnoreCase("Not Available") || paper.code.equalsIgnoreCase("N/A")) {
                        paperViewHolder.resultText.setText(R.string.not_started);
                    } else {
                        paperViewHolder.resultText.setText(paper.code);
                    }
                } else {
                    paperViewHolder.resultText.setText("-");
                }
            }
            // The exact text "Downloading...", in any case, is replaced by the translated
            // "Loading....". Any other level, including null, is set as it is.
            if (paper.level != null) {
                if (paper.level.equalsIgnoreCase("Downloading...")) {
                    paperViewHolder.downloadStatusText.setText(LMP.translate("Loading...."));
                } else {
                    paperViewHolder.downloadStatusText.setText(paper.level);
                }
            } else {
                paperViewHolder.downloadStatusText.setText(paper.level);
            }

            // There are three visibility cases. Downloaded and locked shows the play icon and
            // hides start. Downloaded and unlocked hides the play icon and shows the "Download"
            // start button. Not downloaded shows the same start button.
            if (paper.isDownloaded) {
                if (paper.isLocked) {
                    paperViewHolder.startButton.setVisibility(View.GONE);
                    paperViewHolder.playIcon.setVisibility(View.VISIBLE);
                } else {
                    paperViewHolder.playIcon.setVisibility(View.GONE);
                    // While the static download flag is set, the start button is hidden and the
                    // loading text overrides the level text set above.
                    if (AssessmentSessionsFragment.downloadInProgress) {
                        paperViewHolder.startButton.setVisibility(View.GONE);
                        paperViewHolder.downloadStatusText.setText(LMP.translate("Loading...."));
                    } else {
                        paperViewHolder.startButton.setVisibility(View.VISIBLE);
                        paperViewHolder.startButton.setText("Download");
                    }
                }
            } else {
                paperViewHolder.playIcon.setVisibility(View.GONE);
                paperViewHolder.startButton.setVisibility(View.VISIBLE);
                paperViewHolder.startButton.setText("Download");
            }
            // Fresh listeners are attached on every bind, and each keeps this adapter and the
            // position as bound.
            paperViewHolder.startButton.setOnClickListener(new StartButtonClickListener(this, position));
            paperViewHolder.playIcon.setOnClickListener(new PlayIconClickListener(this, position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This check decides which row layout is inflated. It must match the checks in the holder
        // constructor and in onBindViewHolder.
        if (LMP.instance.getPreferenceValue("assessmentUiType") != null && LMP.instance.getPreferenceValue("assessmentUiType").equalsIgnoreCase("1")) {
            inflatedView = StringHelper2.inflate(parent, R.layout.list_item_google_cards_papers_chromium, parent, false);
        } else {
            inflatedView = StringHelper2.inflate(parent, R.layout.list_item_google_cards_papers, parent, false);
        }

        return new PaperViewHolder(inflatedView);
    }

    public class PaperViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public RobotoTextView nameText, startButton, attemptText, totalAttemptsText, previousScoreText, resultText, bestStatusText, durationText, endDateText, startDateText, downloadStatusText;
        public RobotoTextView highestScoreText, passingScoreText, playIcon;
        public RobotoTextView assessmentWarningText;

        /**
         * The compact layout looks up 8 views and the full layout 16. Fields not found for the
         * compact layout stay null.
         */
        public PaperViewHolder(View itemView) {
            super(itemView);
            if (LMP.instance.getPreferenceValue("assessmentUiType") != null && LMP.instance.getPreferenceValue("assessmentUiType").equalsIgnoreCase("1")) {
                LinearLayout paperLayout = (LinearLayout) itemView.findViewById(R.id.paper_layout);
                coverImage = (ImageView) itemView.findViewById(R.id.image);
                nameText = (RobotoTextView) itemView.findViewById(R.id.name);
                startButton = (RobotoTextView) itemView.findViewById(R.id.start);
                bestStatusText = (RobotoTextView) itemView.findViewById(R.id.bestStatus);
                endDateText = (RobotoTextView) itemView.findViewById(R.id.endDate);
                startDateText = (RobotoTextView) itemView.findViewById(R.id.startDatePaper);
                downloadStatusText = (RobotoTextView) itemView.findViewById(R.id.downloadStatus);
                playIcon = (RobotoTextView) itemView.findViewById(R.id.playIcon);
            } else {
                LinearLayout paperLayout = (LinearLayout) itemView.findViewById(R.id.paper_layout);
                coverImage = (ImageView) itemView.findViewById(R.id.image);
                nameText = (RobotoTextView) itemView.findViewById(R.id.name);
                startButton = (RobotoTextView) itemView.findViewById(R.id.start);
                attemptText = (RobotoTextView) itemView.findViewById(R.id.attempt);
                totalAttemptsText = (RobotoTextView) itemView.findViewById(R.id.totalAttemptsPaper);
                previousScoreText = (RobotoTextView) itemView.findViewById(R.id.previous_score);
                resultText = (RobotoTextView) itemView.findViewById(R.id.result);
                bestStatusText = (RobotoTextView) itemView.findViewById(R.id.bestStatus);
                highestScoreText = (RobotoTextView) itemView.findViewById(R.id.highestScore);
                passingScoreText = (RobotoTextView) itemView.findViewById(R.id.passingScore);
                durationText = (RobotoTextView) itemView.findViewById(R.id.duration);
                endDateText = (RobotoTextView) itemView.findViewById(R.id.endDate);
                startDateText = (RobotoTextView) itemView.findViewById(R.id.startDatePaper);
                downloadStatusText = (RobotoTextView) itemView.findViewById(R.id.downloadStatus);
                playIcon = (RobotoTextView) itemView.findViewById(R.id.playIcon);
                assessmentWarningText = (RobotoTextView) itemView.findViewById(R.id.assessmentWarning);
            }
        }
    }
}
