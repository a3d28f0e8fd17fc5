/*
 * Runs a timed assessment on one activity by swapping whole layouts: test instructions, section
 * instructions, the question screen, and a test-over screen. onCreate reads the login id, the
 * paper ids and the saved section and question offsets, builds the presenter and model, and picks
 * the first screen from those offsets. The presenter then fills the question screen through the
 * AssessmentView callbacks, and advanceSection moves on to the next section or finishes the paper.
 * The static section and question counters are shared by every instance. Media is shown either
 * inline, with one MediaPlayer and a 500 ms progress poll, or in a full-screen dialog fragment.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.assessment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.base.BaseActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.PaperParameter;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Section;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AudioPlayerFragment;
import unnamed.AssessmentTimer;
import unnamed.BackClickListener;
import unnamed.VideoCompletionListener;
import unnamed.SubmitDelayedRunnable;
import unnamed.AssessmentPresenter;
import unnamed.AttemptSubmitClickListener;
import unnamed.AudioCompletionListener;
import unnamed.AudioPlayClickListener;
import unnamed.TagAdapter;
import unnamed.TagItem;
import unnamed.QuestionFragmentFactory;
import unnamed.ProceedClickListener;
import unnamed.DocumentFiles;
import unnamed.AssessmentClickListener;
import unnamed.PaperSync;
import unnamed.StartClickListener;
import unnamed.ReviewClickListener;
import unnamed.MediaButtonsAdapter;
import unnamed.MediaItem;
import unnamed.AssessmentModel;
import unnamed.AssessmentView;
import unnamed.SyncAgainClickListener;
import unnamed.VideoPlayerFragment;
import unnamed.VideoPreparedListener;
import unnamed.AudioSeekBarListener;
import unnamed.ImageViewerFragment;

public class AssessmentActivity extends BaseActivity implements AssessmentView, MediaButtonsAdapter.MediaClickListener {
    /**
     * Read in onCreate from the "user" shared preferences under "loginID", so it is null if that
     * key was never stored; used to build the media repository paths.
     */
    public String loginId;
    /**
     * Taken from the "upr_id" intent extra, with -1 when the extra is absent; -1 skips the
     * special-type lookup in onCreate.
     */
    public long uprId;
    /**
     * Countdown created in showAssessmentLayout with a 1000 ms interval; cancelled before it is
     * replaced and again in onDestroy.
     */
    public AssessmentTimer timer;
    /**
     * From the "paper_id" extra; used as the regular_paper_id key when querying PaperParameter
     * rows.
     */
    public long paperId;
    public long questionId;
    /**
     * Length of the prepared audio source in milliseconds, used as the seek bar maximum so that
     * progress and playback position share one unit.
     */
    public int audioDuration;
    /**
     * Static, so the value is shared by all instances and outlives any one of them; onCreate
     * overwrites it from the saved offset, and advanceSection compares it, zero-based, against
     * totalSections.
     */
    public static int currentSection;
    public static int currentQuestion;
    /**
     * Set in onCreate from presenter.getSectionCount(); setNextButtonText and advanceSection use
     * it to detect the last section.
     */
    public static int totalSections;

    // UI components
    public LinearLayout questionImage;
    public LinearLayout questionAudio;
    public LinearLayout questionVideo;
    public ImageView multimediaImage;
    public SeekBar audioSeekBar;
    public VideoView videoView;
    public FloatingActionButton playButton;
    public MediaController mediaController;
    /**
     * The single inline audio player for the activity's lifetime; it is reset before each new
     * source and released in onDestroy, after which it must not be touched.
     */
    public final MediaPlayer audioPlayer = new MediaPlayer();
    /**
     * Built in onCreate with the media_dialog layout at full-screen size; closed through
     * dismissMediaDialog.
     */
    public Dialog mediaDialog;
    /**
     * Created with the thread that builds the activity and used to repeat progressUpdater.
     */
    public Handler handler = new Handler();

    public RobotoTextView instructionText;
    public RobotoTextView proceedButton;
    public RobotoTextView sectionNameView;
    public RobotoTextView sectionInstructionsView;
    public RobotoTextView sectionHeading;
    public RobotoTextView startButton;
    public RobotoTextView timeLeftLabel;
    public RobotoTextView prevLabel;
    public RobotoTextView paperName;
    public RobotoTextView questionType;
    public RobotoTextView sectionName;
    public RobotoTextView questionNumber;
    public RobotoTextView question;
    public RobotoTextView questionHint;
    public RobotoTextView nextButton;
    public RobotoTextView previousButton;
    public RobotoTextView timeLeftValue;
    public RobotoTextView timerText;
    public RobotoTextView typeInstruction;
    public RecyclerView mediaCardsRecycler;
    public RecyclerView tagRecyclerView;
    public RecyclerView.LayoutManager gridLayoutManager;
    public MediaButtonsAdapter mediaAdapter;
    public TagAdapter tagAdapter;
    /**
     * Replaced in showMediaCards with the current question's media list.
     */
    public List<MediaItem> mediaItems;

    public RobotoTextView messageText;
    public RobotoTextView backButton;
    public RobotoTextView statusText;
    public RobotoTextView syncAgainButton;
    public RobotoTextView syncLaterButton;
    public RobotoTextView reviewButton;
    public LinearLayout assessmentBar;

    /**
     * Support fragment manager, set in onCreate and used to swap question fragments into the
     * assessment container.
     */
    public FragmentManager fragmentNavigator;
    /**
     * Most recent full-screen media dialog from onMediaChosen; onPause dismisses it while
     * isMultimediaShown is true.
     */
    public DialogFragment multimediaFragment;

    public FragmentManager pendingNavigator;
    /**
     * Time of the last back press that showed the warning, the start of the 5 second window in
     * onBackPressed.
     */
    public long lastBackPressTime;
    public boolean isMediaPlaying;
    /**
     * Set once showAssessmentLayout has bound the question screen's views.
     */
    public boolean isLayoutReady;
    public boolean isMultimediaShown;
    /**
     * Becomes true when a back press ends the test; later presses go to the default back handling.
     */
    public boolean isBackPressed = false;
    /**
     * True for a survey_mode extra of "1" or a special question type code of 5; it picks status 3
     * instead of 4 or 5 when the test ends.
     */
    public boolean isSpecialPaper = false;
    /**
     * Set when the "mandatory_mode" extra equals "1", ignoring case.
     */
    public boolean isMandatoryMode = false;

    public AssessmentPresenter presenter;
    public static final String CLASS_NAME = AssessmentActivity.class.getName();

    @Override
    public void showMessage(String message, int iconResId) {
        // Only the message is shown, as a long toast; the icon id is not used.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setQuestionNumber(String questionNumberText) {
        // The presenter's allocated count is appended, so "3" with an allocated count of "10"
        // displays "3/10".
        questionNumber.setText(String.format("%s/%s", questionNumberText, presenter.getAllocatedCountText()));
    }

    @Override
    public void setQuestionText(String questionText) {
        // Question text is rendered as HTML, so markup in the stored text is formatted rather than
        // shown raw.
        question.setText(Html.fromHtml(questionText));
    }

    @Override
    public void setSectionName(String sectionName) {
        this.sectionName.setText(LMP.translate(sectionName));
    }

    @Override
    public void setPreviousClickable(boolean clickable) {
        this.previousButton.setClickable(clickable);
    }

    @Override
    public void setPreviousVisible(boolean firstQuestion) {
        // The first question always hides the button; on any other question it is shown only when
        // the presenter allows back tracing, and otherwise its visibility is left as it was.
        if (firstQuestion) {
            this.previousButton.setVisibility(View.GONE);
        } else if (this.presenter.hasBackTracing()) {
            this.previousButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setQuestionType(String type) {
        questionType.setText(type);
    }

    @Override
    public void dismissMediaDialog() {
        mediaDialog.dismiss();
    }

    @Override
    public void setNextEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    @Override
    public void setNextButtonText(String label) {
        // On any section but the last, a submit label becomes "Next Section": with 3 sections and
        // currentSection 1, "Submit" shows "Next Section", while in section 2 it shows "Submit".
        // The contains check is case-sensitive.
        if (label.contains("Submit") && currentSection < totalSections - 1) {
            nextButton.setText("Next Section");
        } else {
            nextButton.setText(label);
        }
    }

    @Override
    public void showQuestionFragment(int questionTypeId, long upqId, long questionId) {
        // Remembered so later code can refer to the question on screen.
        this.questionId = questionId;

        FragmentTransaction transaction = fragmentNavigator.beginTransaction();
        final int assessmentLayoutId = R.id.fragment_container_assessment;
        // The factory builds the fragment for the question type; the cast assumes it returns a
        // Fragment.
        Fragment questionFragment = (Fragment) new QuestionFragmentFactory().createFragment(questionTypeId, upqId, questionId);
        String tag = null;

        // Types 1 and 2 share the "mcq" tag; an id not listed here gets a null tag, yet its
        // fragment still replaces the container.
        if (questionTypeId == 1 || questionTypeId == 2) {
            tag = "mcq";
        } else if (questionTypeId == 4) {
            tag = "fitb";
        } else if (questionTypeId == 5) {
            tag = "descriptive";
        } else if (questionTypeId == 3) {
            tag = "mtf";
        } else if (questionTypeId == 7) {
            tag = "mcq single choice";
        }
        // replace removes whatever question fragment was in the container, so only the current
        // question is attached.
        transaction.replace(assessmentLayoutId, questionFragment, tag);
        transaction.setReorderingAllowed(true);
        transaction.commit();
    }

    @Override
    public void setTagData(String tagDetails) {
        // Parses a JSON array of objects, each of which needs tag_group_name and tag_name. Any
        // parse error or missing key is caught and printed, so the tag list then stays as it was.
        // A null argument does nothing.
        try {
            if (tagDetails != null) {
                List<TagItem> tagList = new ArrayList<>();
                JSONArray tagsArray = new JSONArray(tagDetails);

                for (int i = 0; i < tagsArray.length(); i++) {
                    JSONObject tagObj = tagsArray.getJSONObject(i);
                    String tagGroupName = tagObj.getString("tag_group_name");
                    String tagName = tagObj.getString("tag_name");
                    TagItem item = new TagItem();
                    item.groupName = tagGroupName;
                    item.name = tagName;
                    tagList.add(item);
                }
                String paperID = String.valueOf(paperId);
                // Looks up the paper parameters with the paper id bound as the query argument.
                List<PaperParameter> paperList = SugarRecord.find(PaperParameter.class, "regular_paper_id=?", paperID);
                // Only the first matching row decides: tags are shown when its showTags equals
                // "1", ignoring case, and otherwise the recycler keeps its current visibility.
                if (paperList != null && paperList.size() != 0
                        && paperList.get(0).showTags.equalsIgnoreCase("" + 1)) {
                    tagRecyclerView.setVisibility(View.VISIBLE);
                    tagAdapter = new TagAdapter(tagList);
                    tagRecyclerView.setHasFixedSize(true);
                    tagRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                    tagRecyclerView.setAdapter(tagAdapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showMediaCards(long questionid) {
        // Fetches this question's media, hands it to the adapter keyed by the question id as a
        // string, and reveals the grid that showAssessmentLayout left invisible.
        List<MediaItem> items = PaperSync.getQuestionMediaList(questionid);
        mediaItems = items;
        mediaAdapter.setItemsWithKey(mediaItems, String.valueOf(questionid));
        mediaCardsRecycler.setVisibility(View.VISIBLE);
    }

    @Override
    public void setInstructionsText(String hintText) {
        questionHint.setText(Html.fromHtml(hintText));
    }

    @Override
    public void setHint(String instructionText) {
        typeInstruction.setText(instructionText);
    }

    @Override
    public void advanceSection() {
        // Moves to the next section: with 2 sections, going from 0 to 1 shows section
        // instructions, and going from 1 to 2 reaches the limit and calls finishSection instead.
        currentSection += 1;
        if (currentSection >= totalSections) {
            finishSection();
            return;
        }

        showSectionInstructions();

    }

    @Override
    public void setMessage(String text, int res) {
        // A resource id of -1 means use the given text; any other value loads that string resource
        // instead.
        statusText.setText(res != -1 ? getResources().getString(res) : text);
    }

    /**
     * Inline preview inside the question screen: type 1 is video, 2 is audio, and any other value
     * is an image. Audio and its polling are stopped first so that the old source cannot keep
     * moving the seek bar.
     */
    @Override
    public void onMediaSelected(final int type, long dfId) {
        audioPlayer.stop();
        handler.removeCallbacks(progressUpdater);
        String documentFileName = DocumentFiles.getDocumentFilename(dfId);

        if (type == 1) {
            questionVideo.setVisibility(View.VISIBLE);
            questionAudio.setVisibility(View.GONE);
            questionImage.setVisibility(View.GONE);
            if (audioPlayer.isPlaying()) audioPlayer.pause();
            playButton.setImageDrawable(getDrawable(android.R.drawable.ic_media_play));
            isMediaPlaying = false;

            String repoPath = DocumentFiles.getRepoPath(this, loginId, dfId);
            String fullPath = repoPath + "/" + documentFileName;
            // The authority must match the FileProvider declared by the app, and VideoView
            // receives a content URI for the file in the user's repository.
            Uri uri = FileProvider.getUriForFile(this, "com.drametro.mobile.mobius_enterprise.chromium.provider", new File(fullPath));
            videoView.setVideoURI(uri);

            // Each video selection gets a fresh controller attached to, and anchored on, the video
            // view.
            mediaController = new MediaController(this);
            mediaController.setMediaPlayer(videoView);
            videoView.setMediaController(mediaController);
            mediaController.setAnchorView(videoView);

            videoView.requestFocus();
            videoView.setOnPreparedListener(new VideoPreparedListener(this));
            videoView.setOnCompletionListener(new VideoCompletionListener(this));

        } else if (type == 2) {
            questionAudio.setVisibility(View.VISIBLE);
            questionImage.setVisibility(View.GONE);
            questionVideo.setVisibility(View.GONE);
            // The controller is detached so video controls do not appear while the audio or image
            // panel is shown.
            videoView.setMediaController(null);

            String audioPath = DocumentFiles.getRepoPath(this, loginId, dfId);
            String fullAudioPath = audioPath + "/" + documentFileName;
            isMediaPlaying = false;

            try {
                // Return the player to idle so a new source can be set
                audioPlayer.reset();
                // prepare() runs synchronously; if setting the source or preparing fails, the
                // method returns early and no completion listener, seek range, polling or play
                // handler is set for this source.
                audioPlayer.setDataSource(fullAudioPath);
                audioPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            audioPlayer.setOnCompletionListener(new AudioCompletionListener(this));

            // Valid only because prepare() has finished: a 90 second clip gives 90000, so the
            // bar's range matches getCurrentPosition.
            audioDuration = audioPlayer.getDuration();
            audioSeekBar.setMax(audioDuration);
            audioSeekBar.setProgress(0);
            // Restarts the poll that onMediaSelected removed at the top.
            handler.postDelayed(progressUpdater, 500);

            audioSeekBar.setOnSeekBarChangeListener(new AudioSeekBarListener(this));

            playButton.setOnClickListener(new AudioPlayClickListener(this));
        } else {
            questionImage.setVisibility(View.VISIBLE);
            questionVideo.setVisibility(View.GONE);
            questionAudio.setVisibility(View.GONE);
            videoView.setMediaController(null);
            if (audioPlayer.isPlaying()) audioPlayer.pause();
            playButton.setImageDrawable(getDrawable(android.R.drawable.ic_media_play));
            isMediaPlaying = false;

            String imageFilePath = DocumentFiles.getRepoPath(this, loginId, dfId);
            // The local file path is parsed directly into a Uri for the image view.
            Uri imageUri = Uri.parse(imageFilePath + "/" + documentFileName);
            multimediaImage.setImageURI(imageUri);
        }

    }

    /**
     * Re-posts itself every 500 ms with no end condition, moving the bar only while audio plays;
     * only removeCallbacks, in onMediaSelected and onDestroy, stops it.
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (audioPlayer.isPlaying()) {
                audioSeekBar.setProgress(audioPlayer.getCurrentPosition());
            }
            // Poll the playback position again in 500 ms
            handler.postDelayed(progressUpdater, 500);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback stops and the poll is removed before release, so the updater never queries a
        // released player; the timer is cancelled last.
        audioPlayer.stop();
        handler.removeCallbacks(progressUpdater);
        audioPlayer.release();
        if (timer != null) timer.cancel();
    }

    /**
     * Resets the question index to 0 and saves question_offset 0, so a restart resumes at the
     * start of this section. Status 1 is set only for the first section. The whole content view is
     * swapped, so references to the question screen's views no longer point at what is shown.
     */
    public void showSectionInstructions() {
        if (currentSection == 0) {
            presenter.setStatus(1);
        }

        presenter.isSubmitButton = false;
        AssessmentModel currentModel = presenter.model;
        currentModel.questionIndex = 0;
        PaperSync.updatePaperState(currentModel.attemptId, "question_offset", String.valueOf(0));
        setContentView(R.layout.section_instructions);
        sectionNameView = findViewById(R.id.sectionName1);
        sectionInstructionsView = findViewById(R.id.sectionInstructions);
        sectionHeading = findViewById(R.id.section_instruction_heading);
        startButton = findViewById(R.id.proceed1);
        startButton.setText(LMP.translate("Start"));
        startButton.setOnClickListener(new StartClickListener(this));
        AssessmentModel model = presenter.model;
        String regularPaperId = String.valueOf(model.regularPaperId);
        List<Section> sections = SugarRecord.find(Section.class, "regular_paper_id=?", regularPaperId);
        // With no sections stored for the paper, null info makes setSectionInfo show its
        // placeholder name and hide the instructions.
        if (sections.isEmpty()) {
            ((AssessmentPresenter) model.callback).view.setSectionInfo(null, null);
            return;
        }

        // If the model's section index is past the end of the list, the layout's default texts
        // stay unchanged.
        if (model.sectionIndex <= sections.size() - 1) {
            String instructions;
            instructions = sections.get(model.sectionIndex).instructions;
            String sectionNames = sections.get(model.sectionIndex).name;
            ((AssessmentPresenter) model.callback).view.setSectionInfo(instructions, sectionNames);
        }

    }

    /**
     * Binds the question screen, starts the paper and timer, then asks the presenter for a
     * question. Views must be bound before advanceQuestion, because the presenter's callbacks
     * write into them.
     */
    public final void showAssessmentLayout() {
        setContentView(R.layout.activity_assessment);

        timeLeftLabel = findViewById(R.id.timelefttext);
        prevLabel = findViewById(R.id.previous);
        timeLeftLabel.setText(LMP.translate("Time Left"));
        prevLabel.setText(LMP.translate("Prev Question"));
        // Find views by their IDs
        paperName = findViewById(R.id.paperName);
        sectionName = findViewById(R.id.sectionName);
        questionNumber = findViewById(R.id.questionNumber);
        questionType = findViewById(R.id.questionType);
        question = findViewById(R.id.question);
        nextButton = findViewById(R.id.next);
        previousButton = findViewById(R.id.previous);
        timeLeftValue = findViewById(R.id.timelefttext);
        timerText = findViewById(R.id.timer);
        typeInstruction = findViewById(R.id.question_type_specific_instruction);
        mediaCardsRecycler = findViewById(R.id.mediaCardsRecycleView);
        tagRecyclerView = findViewById(R.id.tagDataRecyclerView);

                // Each matching row overwrites both preferences, so when there are several rows
                // the last one wins; showTestOver later reads REVIEW_POST_PAPER.
                String paperID = String.valueOf(paperId);
                List<PaperParameter> paperList = SugarRecord.find(PaperParameter.class, "regular_paper_id=?", paperID);
                if(paperList != null){
                    for(PaperParameter paperParameter : paperList){
                        String attemptStatus = paperParameter.attemptedQuestionStatus;
                        LMP.instance.savePreference("ATTEMPTED_QUESTION_STATUS",attemptStatus);
                        String postPaperStatus = paperParameter.reviewPostPaper;
                        LMP.instance.savePreference("REVIEW_POST_PAPER",postPaperStatus);
                    }
                }
        mediaItems = new ArrayList<>();
        // Media cards are laid out three per row.
        gridLayoutManager = new GridLayoutManager(this, 3);
        mediaAdapter = new MediaButtonsAdapter(mediaItems);
        mediaAdapter.listener = this;
        mediaCardsRecycler.setLayoutManager(gridLayoutManager);
        mediaCardsRecycler.setAdapter(mediaAdapter);
        // INVISIBLE keeps the grid's space in the layout until showMediaCards reveals it.
        mediaCardsRecycler.setVisibility(View.INVISIBLE);

        assessmentBar = findViewById(R.id.assessmentBar);

        questionImage = findViewById(R.id.questionImage);
        multimediaImage = findViewById(R.id.multimedia_image);
        questionAudio = findViewById(R.id.questionAudio);
        audioSeekBar = findViewById(R.id.audioSeekBar);
        playButton = findViewById(R.id.playButton);
        questionVideo = findViewById(R.id.questionVideo);
        videoView = findViewById(R.id.videoView);

        isLayoutReady = true;

        // Set a click listener for Next button
        nextButton.setOnClickListener(new AttemptSubmitClickListener(this));

        // Set a click listener for Previous button
        previousButton.setOnClickListener(new AssessmentClickListener(this, new long[]{0L}));

        // Set up the assessment header's colors based on the current theme.
        if (presenter.getThemeColor() != -1) {
            presenter.getThemeColor();
            int themeColorValue = presenter.getThemeColor();
            int color2 = RobotoTextView.utils.lighten(themeColorValue);
            int[] colors = new int[]{themeColorValue, color2};
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            assessmentBar.setBackground(gradientDrawable);

            String pref = LMP.instance.getPreferenceValue("label");
            // A "Northwind" label preference forces white header text; any other value uses a
            // colour that contrasts with the theme.
            if ("Northwind".equals(pref)) {
                paperName.setTextColor(Color.parseColor("#ffffff"));
                sectionName.setTextColor(Color.parseColor("#ffffff"));
                timeLeftValue.setTextColor(Color.parseColor("#ffffff"));
                timerText.setTextColor(Color.parseColor("#ffffff"));
            } else {
                paperName.setTextColor(RobotoTextView.utils.contrastColor(themeColorValue));
                sectionName.setTextColor(RobotoTextView.utils.contrastColor(themeColorValue));
                timeLeftValue.setTextColor(RobotoTextView.utils.contrastColor(themeColorValue));
                timerText.setTextColor(RobotoTextView.utils.contrastColor(themeColorValue));
            }

        }

        // The remaining time is read after startPaper, and the countdown is then built from it
        // with a 1000L interval.
        presenter.startPaper();
        paperName.setText(presenter.model.paperTitle);
        long remainingTime = presenter.getRemainingTime();
        // A new section replaces the countdown of the one before; onDestroy cancels the last.
        if (timer != null) timer.cancel();
        timer = new AssessmentTimer(this, remainingTime, 1000L);
        timer.start();
        // Shows the question the model points at, in the views bound above.
        presenter.advanceQuestion();
    }

    @Override
    public void setSectionInfo(String instructions, String name) {
		// A null name shows a fixed placeholder; null instructions hide the instruction text and
		// clear the heading.
		if (name != null) {
            sectionNameView.setText(LMP.translate(name));
        } else {
            sectionNameView.setText("Section name not provided.");
        }

        if (instructions != null) {
            sectionInstructionsView.setVisibility(View.VISIBLE);
            sectionInstructionsView.setText(Html.fromHtml(instructions));
        } else {
            sectionInstructionsView.setVisibility(View.GONE);
            sectionHeading.setText("");
        }
    }

    /**
     * Swaps to the end-of-test layout. Sync buttons start hidden, and back and sync-later share
     * the same back listener.
     */
    public final void showTestOver() {
        setContentView(R.layout.test_over);

        messageText = findViewById(R.id.message);
        backButton = findViewById(R.id.back);
        statusText = findViewById(R.id.status);
        syncAgainButton = findViewById(R.id.syncAgain);
        syncLaterButton = findViewById(R.id.syncLater);
        reviewButton = findViewById(R.id.reviewPostPaper);

        // If the layout lacks the message view, the method returns before any buttons are wired.
        if (messageText == null) return;

        syncAgainButton.setText(LMP.translate("Sync again"));
        syncLaterButton.setText(LMP.translate("Sync Later"));
        syncAgainButton.setVisibility(View.GONE);
        syncLaterButton.setVisibility(View.GONE);
        backButton.setText(LMP.translate("Back"));
        syncAgainButton.setOnClickListener(new SyncAgainClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        syncLaterButton.setOnClickListener(new BackClickListener(this));

        // The review button appears only when the stored REVIEW_POST_PAPER value is "1", ignoring
        // case, as cached by showAssessmentLayout.
        if (LMP.instance.getPreferenceValue("REVIEW_POST_PAPER") != null
                && LMP.instance.getPreferenceValue("REVIEW_POST_PAPER")
                .equalsIgnoreCase("" + 1)) {
            reviewButton.setVisibility(View.VISIBLE);
            reviewButton.setOnClickListener(new ReviewClickListener(this));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        audioPlayer.pause();
        if (playButton != null) {
            playButton.setImageDrawable(getDrawable(android.R.drawable.ic_media_play));
        }
        isMediaPlaying = false;
        if (isMultimediaShown) {
            multimediaFragment.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Ends the paper with status 3 for special papers and 4 otherwise, records completion, then
     * runs SubmitDelayedRunnable 100 ms later on a new Handler.
     */
    public void finishSection() {
        if (isSpecialPaper) {
            presenter.setStatus(3);
        } else {
            presenter.setStatus(4);
        }
        presenter.setCompletedStatus(isSpecialPaper);
        new Handler().postDelayed(new SubmitDelayedRunnable(this), 100L);
    }

    @Override
    public void onBackPressed() {
        // When REVIEW_POST_PAPER_BUTTON_CLICK is "0", back simply closes the activity without the
        // exit handling below.
        if (LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK") != null
                && LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK")
                .equalsIgnoreCase("" + 0)) {
            finish();
        } else {
            if (!isBackPressed) {
                long clickTime = System.currentTimeMillis();
                // A press more than 5 s after the last warning only warns again: with
                // lastBackPressTime 0, a press at any real clock time warns, and a second press
                // 3000 ms later ends the test.
                if (clickTime - lastBackPressTime > 5000) {
                    showMessage(LMP.translate("Do not exit or minimize the application before completing the test."), -1);
                    lastBackPressTime = clickTime;
                    return;
                }
                isBackPressed = true;
                int status = presenter.getStatus();

                // Statuses -1, 0 and 1 become -1; any other status becomes 3 for special papers or
                // 5 otherwise, and the end time is recorded.
                if (status != -1
                        && status != 0
                        && status != 1) {
                    if (isSpecialPaper){
                        presenter.setStatus(3);
                    } else {
                        presenter.setStatus(5);
                    }
                    presenter.updateEndTime();
                } else {
                    presenter.setStatus(-1);
                }

                // The test-over screen is shown before submission so that submitAssessment's
                // messages can reach its status view.
                showTestOver();
                presenter.submitAssessment();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts on the test instructions layout and keeps the screen on for as long as this
        // window is visible.
        setContentView(R.layout.test_instructions);
        instructionText = findViewById(R.id.instructionText);
        proceedButton = findViewById(R.id.proceed);
        FrameLayout fragmentContainer = findViewById(R.id.fragment_container);
        FrameLayout assessmentContainer = findViewById(R.id.fragment_container_assessment);

        // Keep the screen on while this activity runs
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        SharedPreferences prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
        this.loginId = prefs.getString("loginID", null);

        Intent intent = getIntent();
        // Without an intent, setup stops here and the presenter is never created.
        if (intent == null) return;


        this.uprId = intent.getLongExtra("upr_id", -1);
        this.paperId = intent.getLongExtra("paper_id", -1);

        String mandatoryPaper = intent.getStringExtra("mandatory_mode");
        if (mandatoryPaper != null && mandatoryPaper.equalsIgnoreCase("1")) {
            isMandatoryMode = true;
        }

        String surveyPaper = intent.getStringExtra("survey_mode");
        if(surveyPaper != null && surveyPaper.equalsIgnoreCase("1")){
            isSpecialPaper = true;
        }
        
        // Special question type code 5 marks the paper as special even when survey_mode was not
        // set.
        if (uprId != -1) {
            int paperCode = PaperSync.findSpecialQuestionType(uprId);
            if (paperCode == 5){
                isSpecialPaper = true;
            }
        }

        // The assessment id keys every saved offset and the presenter, so the progress saved below
        // belongs to this attempt.
        long assessmentId = PaperSync.getUprIdByMobileId(uprId);
        paperId = intent.getLongExtra("paper_id", -1);
        mediaDialog = new Dialog(this);
        mediaDialog = new Dialog(AssessmentActivity.this);
        mediaDialog.setCancelable(true);
        mediaDialog.setContentView(R.layout.media_dialog);
        mediaDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        instructionText.setText(LMP.translate("Instructions"));
        proceedButton.setText(LMP.translate("Continue"));
        // Initialise the saved offsets the first time this paper is opened
        if (!PaperSync.hasSavedOffsets(assessmentId)) {
            String sectionValue = String.valueOf(0);
            String questionValue = String.valueOf(0);
            PaperSync.savePaperState(assessmentId, "section_offset", sectionValue);
            PaperSync.savePaperState(assessmentId, "question_offset", questionValue);
            PaperSync.savePaperState(assessmentId, "finish", "0");
        }

        String sectionKey = "section_offset";
        String questionKey = "question_offset";
        String sectionOffsetValue = PaperSync.getPaperStateValue(assessmentId, sectionKey);
        String questionOffsetValue = PaperSync.getPaperStateValue(assessmentId, questionKey);
        // Integer.parseInt throws if a saved offset is not a number.
        currentSection = Integer.parseInt(sectionOffsetValue);
        currentQuestion = Integer.parseInt(questionOffsetValue);

        presenter = new AssessmentPresenter(this, assessmentId);
        AssessmentModel model = new AssessmentModel(presenter, getApplicationContext(), intent, currentSection, currentQuestion, assessmentId);
        presenter.model = model;

        // Read after the model is attached, since the count comes from the presenter.
        totalSections = presenter.getSectionCount();

        fragmentNavigator = getSupportFragmentManager();

        // When the paper is already marked completed, the test-level instructions are skipped and
        // section instructions are shown directly.
        boolean skipInstructions = PaperSync.isCompleted(uprId);

        // Offsets (0,0) show either test instructions or section instructions; (2,0) shows section
        // 2's instructions; (1,4) resumes directly on the question screen.
        if (currentQuestion == 0) {
            if (currentSection == 0) {
                if (skipInstructions) {
                    showSectionInstructions();
                } else {
                    // Pointing questionHint at the test instructions view makes
                    // setInstructionsText write there while this layout is shown.
                    questionHint = findViewById(R.id.testInstructions);
                    proceedButton.setOnClickListener(new ProceedClickListener(this));
                    presenter.showInstruction();
                }
            } else {
                showSectionInstructions();
            }
        } else {
            showAssessmentLayout();
        }
    }

    @Override
    public void onMediaChosen(int type, long dfId) {
        isMultimediaShown = true;
        audioPlayer.pause();
        playButton.setImageDrawable(getDrawable(android.R.drawable.ic_media_play));
        isMediaPlaying = false;
        videoView.pause();
        pendingNavigator = getSupportFragmentManager();
        pendingNavigator.beginTransaction();
        String filename = DocumentFiles.getDocumentFilename(dfId);
        DialogFragment fragment;
        if (type == 1) {
          fragment = VideoPlayerFragment.newInstance(dfId, filename);
        } else if (type == 2) {
          fragment = AudioPlayerFragment.newInstance(dfId, filename);
        } else {
          fragment = ImageViewerFragment.newInstance(dfId, filename);
        }

      multimediaFragment = fragment;
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      fragment.show(transaction, "multimedia_fragment");
    }
}
