/*
 * Binds a mixed list of courses, assessments and classroom sessions to a RecyclerView.
 * getItemViewType maps each item's class to view type 0, 1 or 2. onCreateViewHolder inflates the
 * matching card, picking a compact or a detailed layout from the "trainingsUiType" preference, and
 * onBindViewHolder fills that holder and attaches click listeners that receive this adapter and
 * the item. Course and assessment rows read the static download flags on TrainingObjectsFragment
 * to hide download buttons while a download runs, and detailed course rows look up attempt records
 * for the user id that courseCallback supplies. Holders are recycled, so any view a branch leaves
 * untouched keeps what it showed for its previous row.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Course;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseOtherRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseScormRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.training.training_objects2.TrainingObjectsFragment;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.List;

public class TrainingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference, not copied. Every position the adapter receives indexes into this list,
     * so a change to it needs a RecyclerView notify call before the rows match it again.
     */
    public List<Object> items;
    public static final String TAG = "yc2";
    public PaperClickHandler listener;
    /**
     * Overwritten by each onCreateViewHolder call, so it holds only the most recently inflated row
     * view, not the row being bound.
     */
    public View currentView;
    /**
     * Must be set before a detailed course row binds, because that path calls getCurrentUserId on
     * it without a null check and throws if it is null. Compact course rows do not use it.
     */
    public DownloadCallback courseCallback;

    public TrainingListAdapter(List<Object> items) {
        this.items = items;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's class decides the type: CourseItem gives 0, Document2 gives 1 and
        // ClassroomItem gives 2. Anything else, null included, gets -1, for which
        // onCreateViewHolder builds no holder, so the list may hold only these three kinds.
        Object item = items.get(position);
        if (item instanceof CourseItem) {
            return 0;
        } else if (item instanceof Document2) {
            return 1;
        } else if (item instanceof ClassroomItem) {
            return 2;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The holder's own type is the one getItemViewType gave when onCreateViewHolder built it,
        // so each cast below holds only while the two switches keep the same pairing of type and
        // holder class.
        switch (viewHolder.getItemViewType()) {
            case 0: {
                CourseViewHolder3 holder = (CourseViewHolder3) viewHolder;
                CourseItem course_Object = (CourseItem) items.get(position);
                Course courseThing = SugarRecord.findById(Course.class, Long.valueOf(course_Object.courseId));
                String trainingObjId = String.valueOf(course_Object);
                // Compact mode needs the preference to equal "1" ignoring case; null or any other
                // value takes the detailed branch. onCreateViewHolder chose the layout with the
                // same test, so the two agree only while the preference is unchanged.
                if (LMP.instance.getPreferenceValue("trainingsUiType") != null && LMP.instance.getPreferenceValue("trainingsUiType").equalsIgnoreCase("1")) {
                    holder.title.setText(course_Object.name);
                    holder.bestStatus.setText(LMP.translate(course_Object.bestStatus));
                    holder.subtitle.setText(course_Object.endDate);
                    holder.passingScore.setText(course_Object.score);

                    // Compact buttons: a downloaded course shows play and toggle and hides
                    // download. Otherwise play is hidden, and download is hidden when maxAttempts
                    // is 0. It is hidden together with toggle when the course is disabled while a
                    // course download runs, and it is shown in blue in every other case. Only the
                    // downloaded case and the disabled-while-downloading case set toggle; the rest
                    // leave it as the recycled holder had it.
                    if (course_Object.downloaded) {
                        holder.playButton.setVisibility(View.VISIBLE);
                        holder.downloadButton.setVisibility(View.GONE);
                        holder.toggleButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.playButton.setVisibility(View.GONE);
                        if (0 == course_Object.maxAttempts) {
                            holder.downloadButton.setVisibility(View.GONE);
                        } else {
                            if (course_Object.disabled) {
                                holder.playButton.setVisibility(View.GONE);

                                if (!TrainingObjectsFragment.courseDownloading) {
                                    holder.downloadButton.setVisibility(View.VISIBLE);
                                    holder.downloadButton.setText(R.string.download);
                                    holder.downloadButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_download_chromium, 0, 0, 0);
                                    holder.downloadButton.setTextColor(Color.parseColor("#3E78DC"));
                                } else {
                                    holder.downloadButton.setVisibility(View.GONE);
                                    holder.toggleButton.setVisibility(View.GONE);
                                }
                            } else {
                                holder.downloadButton.setVisibility(View.VISIBLE);
                                holder.downloadButton.setText(R.string.download);
                                holder.downloadButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_download_chromium, 0, 0, 0);
                                holder.downloadButton.setTextColor(Color.parseColor("#3E78DC"));
                            }
                        }
                    }
                    holder.description.setText(course_Object.description);
                    if (course_Object.isVisible) {
                        holder.description.setVisibility(View.VISIBLE);
                    } else {
                        holder.description.setVisibility(View.GONE);
                    }
                } else {
                    // The labels are rewritten on every bind through StringHelper2, each with a
                    // fresh builder and the " : " separator.
                    StringHelper2.setLabeledText("Description", new StringBuilder(), " : ", holder.descriptionLabel);
                    StringHelper2.setLabeledText("Total No. of Attempts", new StringBuilder(), " : ", holder.totalAttemptsLabel);
                    StringHelper2.setLabeledText("No. of Attempts Made", new StringBuilder(), " : ", holder.attemptsMadeLabel);
                    StringHelper2.setLabeledText("Score", new StringBuilder(), " : ", holder.scoreLabel);
                    StringHelper2.setLabeledText("Best Status", new StringBuilder(), " : ", holder.bestStatusLabel);
                    StringHelper2.setLabeledText("Last Attempted Status", new StringBuilder(), " : ", holder.lastAttemptStatusLabel);
                    StringHelper2.setLabeledText("From", new StringBuilder(), " : ", holder.fromLabel);
                    StringHelper2.setLabeledText("To", new StringBuilder(), " : ", holder.toLabel);

                    // Stays 0 when no attempt record exists and is compared with maxAttempts
                    // further down. With no record and maxAttempts 0 the two match, and the grey
                    // download button is drawn.
                    int attemptCount = 0;
                    if (course_Object.type == 1) { // scorm course so use CourseScormRecord class
                        CourseScormRecord courseScormRecord = CourseScormRecord.getRecordForUserByTrainingObject(courseCallback.getCurrentUserId(), course_Object.trainingObjectId);
                        if (courseScormRecord != null) {
                            attemptCount = courseScormRecord.attempt;
                            // Up to 999999 the limit is appended, so attempt 3 with maxAttempts 5
                            // shows "3 (Out of 5)". A larger limit counts as unlimited, and only
                            // "3" is shown.
                            if (course_Object.maxAttempts <= 999999) {
                                holder.attemptsText.setText(courseScormRecord.attempt + " (Out of " + course_Object.maxAttempts + ")");
                            } else {
                                holder.attemptsText.setText(String.valueOf(attemptCount));
                            }
                        } else {
                            holder.attemptsText.setText("-");
                        }
                    } else { // other course types so use CourseOtherRecord class
                        // Non-scorm records show the bare count with no limit, whatever
                        // maxAttempts is.
                        CourseOtherRecord courseOtherRecord = CourseOtherRecord.getRecordForUserByTrainingObject(courseCallback.getCurrentUserId(), course_Object.trainingObjectId);
                        if (courseOtherRecord != null) {
                            attemptCount = courseOtherRecord.attempt;
                            holder.attemptsText.setText(String.valueOf(attemptCount));
                        } else {
                            holder.attemptsText.setText("-");
                        }
                    }
                    // maxAttempts 999999 shows "999999", while 1000000 or more shows the
                    // translated "Unlimited".
                    if (course_Object.maxAttempts <= 999999) {
                        holder.attemptLimitText.setText(String.valueOf(course_Object.maxAttempts));
                    } else {
                        holder.attemptLimitText.setText(LMP.translate("Unlimited"));
                    }

                    holder.image.setImageResource(course_Object.getImageResource());
                    holder.title.setText(course_Object.name);
                    holder.category.setText(course_Object.startDate);
                    holder.subtitle.setText(course_Object.endDate);
                    holder.passingScore.setText(course_Object.score);
                    holder.bestStatus.setText(LMP.translate(course_Object.bestStatus));
                    holder.status.setText(LMP.translate(course_Object.status));
                    holder.description.setText(course_Object.description);
                    // add a check if Learning minutes is available then only show the Learning Minutes data
                    if (course_Object.learningMinutes != null) {
                        holder.learningMinutesLayout.setVisibility(View.VISIBLE);
                        StringHelper2.setLabeledText("Learning Minutes", new StringBuilder(), " : ", holder.learningMinutesLabel);
                        holder.learningMinutesText.setText(course_Object.learningMinutes);
                    } else {
                        holder.learningMinutesLayout.setVisibility(View.GONE);
                    }
                    // Only scorm courses show the last attempt status. For other types the layout
                    // is hidden here, and scorm courses set it visible again.
                    if (course_Object.type == 1) {
                        holder.lastAttemptLayout.setVisibility(View.VISIBLE);
                        holder.lastAttemptStatus.setText(course_Object.status);
                    } else {
                        holder.lastAttemptLayout.setVisibility(View.GONE);
                    }

                    if (course_Object.isVisible) {
                        holder.description.setVisibility(View.VISIBLE);
                    } else {
                        holder.description.setVisibility(View.GONE);
                    }

                    // Detailed buttons: a downloaded course shows both play and the download
                    // button, the latter relabelled DELETE in red. AttemptClickListener is
                    // attached to that button further down in both roles.
                    if (course_Object.downloaded) {
                        holder.playButton.setVisibility(View.VISIBLE);
                        holder.downloadButton.setVisibility(View.VISIBLE);
                        holder.downloadButton.setText(LMP.translate("DELETE"));
                        holder.playButton.setText(LMP.translate("PLAY"));
                        holder.downloadButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_delete_24dp, 0, 0, 0);
                        holder.downloadButton.setTextColor(Color.parseColor("#CC0000"));
                    } else {
                        // When the course is not downloaded, every outcome below draws the same
                        // grey DOWNLOAD button, except a disabled course while a course download
                        // runs, which hides it. For example, 5 attempts made out of 5 allowed
                        // still shows DOWNLOAD.
                        holder.playButton.setVisibility(View.GONE);
                        if (attemptCount == course_Object.maxAttempts) {
                            holder.downloadButton.setVisibility(View.VISIBLE);
                            holder.downloadButton.setText(LMP.translate("DOWNLOAD"));
                            holder.downloadButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_file_download_24dp, 0, 0, 0);
                            holder.downloadButton.setTextColor(Color.parseColor("#777777"));
                        } else {
                            if (course_Object.disabled) {
                                holder.playButton.setVisibility(View.GONE);
                                if (!TrainingObjectsFragment.courseDownloading) {
                                    holder.downloadButton.setVisibility(View.VISIBLE);
                                    holder.downloadButton.setText(LMP.translate("DOWNLOAD"));
                                    holder.downloadButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_file_download_24dp, 0, 0, 0);
                                    holder.downloadButton.setTextColor(Color.parseColor("#777777"));
                                } else {
                                    holder.downloadButton.setVisibility(View.GONE);
                                }
                            } else {
                                holder.downloadButton.setVisibility(View.VISIBLE);
                                holder.downloadButton.setText(LMP.translate("DOWNLOAD"));
                                holder.downloadButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_file_download_24dp, 0, 0, 0);
                                holder.downloadButton.setTextColor(Color.parseColor("#777777"));
                            }
                        }
                    }
                }

                // Needs the exact string "1", compared case-sensitively, unlike the ignore-case
                // test used for trainingsUiType. Null or any other value hides the button, so a
                // recycled row never keeps it.
                if (LMP.instance.getPreferenceValue("ONLINE_COURSE_PLAY") != null && LMP.instance.getPreferenceValue("ONLINE_COURSE_PLAY").equals(String.valueOf(1))) {
                    holder.playOnlineButton.setText(LMP.translate("PLAY ONLINE"));
                    holder.playOnlineButton.setVisibility(View.VISIBLE);
                    holder.playOnlineButton.setOnClickListener(new OnlinePlayClickListener(this, course_Object));
                } else {
                    holder.playOnlineButton.setVisibility(View.GONE);
                }

                // Listeners are replaced on every bind, so a recycled holder never acts on its
                // previous course. The position is captured now, so it is right only until the
                // list changes and the row is bound again.
                holder.playButton.setOnClickListener(new AttemptClickListener2(this, course_Object, position));
                holder.downloadButton.setOnClickListener(new AttemptClickListener(this, course_Object, position));

                // Only compact mode gives toggle a listener here; the detailed path sets none.
                if (LMP.instance.getPreferenceValue("trainingsUiType") != null && LMP.instance.getPreferenceValue("trainingsUiType").equalsIgnoreCase("1")) {
                    holder.toggleButton.setOnClickListener(new ToggleClickListener(this, course_Object, position));
                }
                break;
            }
            case 1: {

                TrainingViewHolder holder = (TrainingViewHolder) viewHolder;
                Document2 documentInfo = (Document2) items.get(position);

                if (documentInfo != null) {
                    // Compact assessment card: category fills the end date, path fills the start
                    // date and the translated thumbnailUrl fills the best status. None of the
                    // detailed rows below are touched.
                    if (LMP.instance.getPreferenceValue("trainingsUiType") != null && LMP.instance.getPreferenceValue("trainingsUiType").equalsIgnoreCase("1")) {
                        holder.name.setText(documentInfo.title);
                        holder.endDate.setText(documentInfo.category);
                        holder.startDatePaper.setText(documentInfo.path);
                        holder.bestStatus.setText(LMP.translate(documentInfo.thumbnailUrl));
                    } else {
                        // surveyMode "1" hides the score and attempt rows and shows a single
                        // Completed/Incomplete status. This path requires a non-null
                        // mandatoryMode.
                        if (documentInfo.surveyMode != null && documentInfo.surveyMode.equals("1")) {
                            holder.lastAttemptLayout.setVisibility(View.GONE);
                            holder.highestScoreLayout.setVisibility(View.GONE);
                            holder.passingScoreLayout.setVisibility(View.GONE);
                            holder.totalScoreLayout.setVisibility(View.GONE);
                            holder.attemptsMadeLayout.setVisibility(View.GONE);
                            holder.totalAttemptsLayout.setVisibility(View.GONE);

                            StringHelper2.setLabeledText("Status", new StringBuilder(), " : ", holder.bestStatusLabel);

                            // Completed when pageCount > 0 and mandatoryMode is not "0", when
                            // mandatoryMode is "0" and the item is unlocked, or when pageCount > 1
                            // and mandatoryMode is "0". Examples: mode "1" with pageCount 0 is
                            // Incomplete; mode "0", unlocked, pageCount 0 is Completed; mode "0",
                            // locked, pageCount 1 is Incomplete; and the same row with pageCount 2
                            // is Completed.
                            if ((documentInfo.pageCount > 0 && !documentInfo.mandatoryMode.equals("0")) || (documentInfo.mandatoryMode.equals("0") && !documentInfo.isLocked) || (documentInfo.pageCount > 1 && documentInfo.mandatoryMode.equals("0"))) {
                                holder.bestStatus.setText(LMP.translate("Completed"));
                            } else {
                                holder.bestStatus.setText(LMP.translate("Incomplete"));
                            }


                        } else {
                            // Shows again the six rows that a survey-mode row hides, since this
                            // holder may have last shown a survey.
                            StringHelper2.setLabeledText("Best Status", new StringBuilder(), " : ", holder.bestStatusLabel);
                            holder.lastAttemptLayout.setVisibility(View.VISIBLE);
                            holder.highestScoreLayout.setVisibility(View.VISIBLE);
                            holder.passingScoreLayout.setVisibility(View.VISIBLE);
                            holder.totalScoreLayout.setVisibility(View.VISIBLE);
                            holder.attemptsMadeLayout.setVisibility(View.VISIBLE);
                            holder.totalAttemptsLayout.setVisibility(View.VISIBLE);
                            holder.bestStatus.setText(LMP.translate(documentInfo.thumbnailUrl));
                        }

                        StringHelper2.setLabeledText("Duration", new StringBuilder(), " : ", holder.durationLabel);
                        StringHelper2.setLabeledText("Total No. of Attempts", new StringBuilder(), " : ", holder.totalAttemptsPaperLabel);
                        StringHelper2.setLabeledText("No. of Attempts Made", new StringBuilder(), " : ", holder.attemptLabel);
                        StringHelper2.setLabeledText("Total Score", new StringBuilder(), " : ", holder.previousScoreLabel);
                        StringHelper2.setLabeledText("Passing Score", new StringBuilder(), " : ", holder.passingScoreLabel);
                        StringHelper2.setLabeledText("Highest Score", new StringBuilder(), " : ", holder.highestScoreLabel);
                        StringHelper2.setLabeledText("Last Attempted Status", new StringBuilder(), " : ", holder.resultLabel);
                        StringHelper2.setLabeledText("From", new StringBuilder(), " : ", holder.startDatePaperLabel);
                        StringHelper2.setLabeledText("To", new StringBuilder(), " : ", holder.endDateLabel);

                        holder.image.setImageResource(R.drawable.cover_image_assessment);
                        holder.name.setText(documentInfo.title);
                        // The translated warning prefix is joined with category, the same
                        // untranslated value shown as the end date below.
                        holder.assessmentWarning.setText(LMP.translate("Please Note : Assessment will not start after ") + documentInfo.category);
                        holder.assessmentWarning.setTextColor(Color.RED);

                        if (documentInfo.learningMinutes != null) {
                            holder.learningMinutesLayout.setVisibility(View.VISIBLE);
                            StringHelper2.setLabeledText("Learning Minutes", new StringBuilder(), " : ", holder.learningMinutesLabel);
                            holder.learningMinutes.setText(documentInfo.learningMinutes);
                        } else {
                            holder.learningMinutesLayout.setVisibility(View.GONE);
                        }

                        // The incompatibility warning shows only when SHOW_MOBILE_COMPATIBLE_KEY
                        // is "1" and isMobileCompatible is "0". It is hidden first for every
                        // other row.
                        holder.incompatibleImage.setVisibility(View.GONE);
                        holder.linearMobileIncompatibleWarning.setVisibility(View.GONE);
                        if (LMP.instance.getPreferenceValue("SHOW_MOBILE_COMPATIBLE_KEY") != null && LMP.instance.getPreferenceValue("SHOW_MOBILE_COMPATIBLE_KEY").equalsIgnoreCase("1")) {
                            if (documentInfo.isMobileCompatible != null && documentInfo.isMobileCompatible.equalsIgnoreCase("0")) {
                                holder.incompatibleImage.setVisibility(View.VISIBLE);
                                holder.linearMobileIncompatibleWarning.setVisibility(View.VISIBLE);
                                holder.assessmentMobileIncompatibleWarning.setText(LMP.translate("*Note : This Assessment is not compatible on Mobile App. Please login to your Web application account to attempt this assessment"));
                                holder.assessmentMobileIncompatibleWarning.setTextColor(Color.RED);
                            }
                        }
                        // level is shown as the download status, with "Downloading..." in any case
                        // replaced by the translated "Loading....", and a null level clears the
                        // text. For an enabled row that is not downloaded, this is overwritten
                        // further down.
                        if (documentInfo.level != null) {
                            if (documentInfo.level.equalsIgnoreCase("Downloading...")) {
                                holder.downloadStatus.setText(LMP.translate("Loading...."));
                            } else {
                                holder.downloadStatus.setText(documentInfo.level);
                            }
                        } else {
                            holder.downloadStatus.setText(documentInfo.level);
                        }

                        if (documentInfo.pageCount == 0) {
                            holder.attempt.setText("0");
                        } else {
                            holder.attempt.setText(String.valueOf(documentInfo.pageCount));
                        }

                        // A null score shows as "0" rather than blank.
                        if (documentInfo.author == null) {
                            holder.previousScore.setText("0");
                        } else {
                            holder.previousScore.setText(documentInfo.author);
                        }

                        // maxAttempts above 999999 counts as unlimited, the same rule used for
                        // courses.
                        if (documentInfo.modifiedTime <= 999999) {
                            holder.totalAttemptsPaper.setText(String.valueOf(documentInfo.modifiedTime));
                        } else {
                            holder.totalAttemptsPaper.setText(LMP.translate("Unlimited"));
                        }
                        holder.endDate.setText(documentInfo.category);
                        holder.startDatePaper.setText(documentInfo.path);
                        // timeZoneOffsetMinutes is shown as the duration, so 30 becomes "30 min.".
                        holder.duration.setText(String.valueOf(documentInfo.timeZoneOffsetMinutes) + " min.");
                        // -9999 in position or rating is shown as "-" instead of a number. Any
                        // other value, 0 and negatives included, is printed as it is.
                        if (documentInfo.position != -9999) {
                            holder.highestScore.setText(String.valueOf(documentInfo.position));
                        } else {
                            holder.highestScore.setText("-");
                        }
                        if (documentInfo.rating != -9999) {
                            holder.passingScore.setText(String.valueOf(documentInfo.rating));
                        } else {
                            holder.passingScore.setText("-");
                        }

                        // "Not Available" or "N/A", in any case, shows the translated "Not
                        // Started", and null shows "-". Any other value is translated and shown.
                        if (documentInfo.code != null) {
                            if (documentInfo.code.equalsIgnoreCase("Not Available") || documentInfo.code.equalsIgnoreCase("N/A")) {
                                holder.result.setText(LMP.translate("Not Started"));
                            } else {
                                holder.result.setText(LMP.translate(documentInfo.code));
                            }
                        } else {
                            holder.result.setText("-");
                        }
                    }
                    // Button state follows in both layouts, testing isEnabled first and then
                    // isDownloaded. A downloaded row shows playIcon and hides start, though start
                    // is still given its text, icon and green colour.
                    if (documentInfo.isEnabled) {
                        if (documentInfo.isDownloaded) {
                            holder.playIcon.setVisibility(View.VISIBLE);
                            holder.start.setVisibility(View.GONE);
                            holder.start.setText(R.string.start);
                            holder.playIcon.setText(LMP.translate("PLAY"));
                            holder.start.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play_arrow_24dp, 0, 0, 0);
                            holder.start.setTextColor(Color.parseColor("#00CC00"));

                        } else {
                            holder.playIcon.setVisibility(View.GONE);
                            // fileDownloading is one static flag shared by all rows. While it is
                            // true, every enabled assessment not yet downloaded hides start and
                            // shows "Loading...." in place of level. Once it is false, the status
                            // is cleared and the download button returns, styled for the current
                            // layout.
                            if (TrainingObjectsFragment.fileDownloading) {
                                holder.start.setVisibility(View.GONE);
                                holder.downloadStatus.setText(LMP.translate("Loading...."));
                            } else {
                                holder.downloadStatus.setText("");
                                holder.start.setVisibility(View.VISIBLE);
                                holder.start.setText(LMP.translate("DOWNLOAD"));
                                if (LMP.instance.getPreferenceValue("trainingsUiType") != null && LMP.instance.getPreferenceValue("trainingsUiType").equalsIgnoreCase("1")) {
                                    holder.start.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_download_chromium, 0, 0, 0);
                                    holder.start.setTextColor(Color.parseColor("#3E78DC"));
                                } else {
                                    holder.start.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_file_download_24dp, 0, 0, 0);
                                    holder.start.setTextColor(Color.parseColor("#777777"));
                                }
                            }
                        }
                    } else {
                        // With the compatibility flag on, isMobileCompatible "0" hides both buttons
                        // and "1" shows download. Null or any other value leaves both views as the
                        // recycled holder had them.
                        if (LMP.instance.getPreferenceValue("SHOW_MOBILE_COMPATIBLE_KEY") != null && LMP.instance.getPreferenceValue("SHOW_MOBILE_COMPATIBLE_KEY").equalsIgnoreCase("1")) {
                            if (documentInfo.isMobileCompatible != null) {
                                if (documentInfo.isMobileCompatible.equalsIgnoreCase("0")) {
                                    holder.playIcon.setVisibility(View.GONE);
                                    holder.start.setVisibility(View.GONE);
                                } else if (documentInfo.isMobileCompatible.equalsIgnoreCase("1")) {
                                    holder.playIcon.setVisibility(View.GONE);
                                    holder.start.setVisibility(View.VISIBLE);
                                    holder.start.setText(LMP.translate("DOWNLOAD"));
                                    holder.start.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_file_download_24dp, 0, 0, 0);
                                    holder.start.setTextColor(Color.parseColor("#777777"));
                                }
                            }
                        } else {
                            holder.playIcon.setVisibility(View.GONE);
                            holder.start.setVisibility(View.VISIBLE);
                            holder.start.setText(LMP.translate("DOWNLOAD"));
                            if (LMP.instance.getPreferenceValue("trainingsUiType") != null && LMP.instance.getPreferenceValue("trainingsUiType").equalsIgnoreCase("1")) {
                                holder.start.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_download_chromium, 0, 0, 0);
                                holder.start.setTextColor(Color.parseColor("#3E78DC"));
                            } else {
                                holder.start.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_file_download_24dp, 0, 0, 0);
                                holder.start.setTextColor(Color.parseColor("#777777"));
                            }
                        }
                    }
                    // Both listeners are attached even when their buttons are hidden, and they are
                    // replaced on every bind, like the course listeners.
                    holder.start.setOnClickListener(new AssessmentDownloadClickListener(this, documentInfo, position));
                    holder.playIcon.setOnClickListener(new AssessmentPlayClickListener(this, documentInfo, position));
                }
                break;
            }
            case 2: {
                ClassroomViewHolder classroomViewHolder = (ClassroomViewHolder) viewHolder;
                ClassroomItem classroomItem = (ClassroomItem) items.get(position);
                if (classroomItem != null) {
                    classroomViewHolder.titleView.setText(classroomItem.name);
                    // Joins the two time fields as given, so "09:00" and "10:00" would show "09:00
                    // - 10:00". The location becomes the button text.
                    classroomViewHolder.dateView.setText(classroomItem.startTime + " - " + classroomItem.endTime);
                    classroomViewHolder.actionButton.setText(classroomItem.location);
                    classroomViewHolder.actionButton.setOnClickListener(new ClassroomItemClickListener(this, classroomItem));
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Rows are inflated against parent to get layout params but with attachToRoot false, since
        // RecyclerView adds each row itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        RecyclerView.ViewHolder viewHolder = null;

        // Holder classes must match the casts in onBindViewHolder: CourseViewHolder3 for 0,
        // TrainingViewHolder for 1 and ClassroomViewHolder for 2.
        switch (viewType) {
            case 0: {
                if (LMP.instance.getPreferenceValue("trainingsUiType") != null && LMP.instance.getPreferenceValue("trainingsUiType").equalsIgnoreCase("1")) {
                    currentView = inflater.inflate(R.layout.list_item_google_cards_travel_chromium, parent, false);
                } else {
                    currentView = inflater.inflate(R.layout.list_item_google_cards_travel, parent, false);
                }
                viewHolder = new CourseViewHolder3(currentView);
                break;
            }

            case 1: {
                if (LMP.instance.getPreferenceValue("trainingsUiType") != null && LMP.instance.getPreferenceValue("trainingsUiType").equalsIgnoreCase("1")) {
                    currentView = inflater.inflate(R.layout.list_item_google_cards_papers_chromium, parent, false);
                } else {
                    currentView = StringHelper2.inflate(parent, R.layout.list_item_google_cards_papers, parent, false);
                }
                viewHolder = new TrainingViewHolder(currentView);
                break;
            }

            case 2: {
                currentView = inflater.inflate(R.layout.list_item_classroom, parent, false);
                viewHolder = new ClassroomViewHolder(currentView);
                break;
            }
        }
        // Null for any viewType other than 0, 1 or 2, such as the -1 given to unknown items.
        return viewHolder;
    }

    /*
    * Returns the attempt count recorded for the user on the training object,
    * or -1 when no record could be read. courseType 1 is a scorm course.
    * */
    public final int lastAttemptCount(CourseItem courseItem, int userId, long trainingObjectId) {
        // Returned only if the lookup throws. If the record lookup returns null, reading attempt
        // throws a NullPointerException, which is logged under TAG. A record with attempt 3
        // returns 3. Unlike onBindViewHolder, which shows "-" and counts 0 for a missing record,
        // callers here get -1.
        int lastAttemptCount = -1;
        if (courseItem.type == 1) {
            try {
                lastAttemptCount = CourseScormRecord.getRecordForUserByTrainingObject(userId, trainingObjectId).attempt;
                return lastAttemptCount;
            } catch (Exception e) {
                StringHelper2.logError(e, StringHelper2.builderOf("Unable to get last total attempts error :"), TAG);
            }
        } else {
            try {
                lastAttemptCount = CourseOtherRecord.getRecordForUserByTrainingObject(userId, trainingObjectId).attempt;
                return lastAttemptCount;
            } catch (Exception e) {
                StringHelper2.logError(e, StringHelper2.builderOf("Unable to get last total attempts error :"), TAG);
            }
        }
        return lastAttemptCount;
    }
}
