/*
 * Runs a timed assessment screen. onCreate shows the instructions layout, reads the saved section
 * and question offsets from PaperSync (setting them to 0 on a first open), and builds the
 * AssessmentPresenter and its AssessmentModel. It then either waits for the proceed button or
 * switches straight to the question layout. The presenter drives the screen back through the
 * AssessmentView methods: it sets texts, swaps question fragments and fills the media cards.
 * Section counters are static, so they are shared with anything else that reads them. A double
 * back press, or finishing the last section, sets the status and hands over to the test-over or
 * finish path.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.assessment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.base.BaseActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AudioSeekBarListener;
import unnamed.AssessmentModel;
import unnamed.AssessmentPresenter;
import unnamed.AssessmentSubmitListener;
import unnamed.AssessmentView;
import unnamed.AudioCompletionListener;
import unnamed.AudioPlayerFragment;
import unnamed.BackButtonListener;
import unnamed.DocumentFiles;
import unnamed.ExamCountDownTimer;
import unnamed.PaperSync;
import unnamed.FinishRunnable;
import unnamed.ImageViewerFragment;
import unnamed.BackClickListener;
import unnamed.MediaButtonsAdapter;
import unnamed.MediaItem;
import unnamed.PlayButtonListener;
import unnamed.PreviousClickListener;
import unnamed.ProceedClickListener;
import unnamed.QuestionFragmentFactory;
import unnamed.SubmitClickListener;
import unnamed.StringHelper2;
import unnamed.SyncAgainClickListener;
import unnamed.VideoCompletionListener;
import unnamed.VideoPlayerFragment;
import unnamed.VideoPreparedListener;

/**
 * The activity is the AssessmentView for its presenter and the click target of the media-card
 * adapter. It plays question media inline through one MediaPlayer and one VideoView, or in a
 * dialog fragment.
 */
public class AssessmentActivityChromium extends BaseActivity
        implements AssessmentView, MediaButtonsAdapter.MediaClickListener {

    public static final String TAG3 = AssessmentActivityChromium.class.getName();
    public FragmentManager fragmentManager;
    public DialogFragment multimediaFragment;
    public FragmentManager mediaFragmentManager;
    public RobotoTextView backLink;
    public RobotoTextView statusText;
    public RobotoTextView syncAgainButton;
    public RobotoTextView syncLaterButton;
    public RobotoTextView messageText;
    public LinearLayout questionImageLayout;
    public LinearLayout questionAudioLayout;
    public LinearLayout questionVideoLayout;
    public ImageView multimediaImage;
    /**
     * Tracks whether inline audio is playing, in step with the play button icon; every pause or
     * media switch here resets it to false.
     */
    public boolean isMediaPlaying;
    /**
     * Set when a multimedia dialog is opened, so that onPause knows multimediaFragment exists and
     * can dismiss it.
     */
    public boolean isMultimediaShown;
    /**
     * One player is reused for every audio item through reset() and is released in onDestroy, so
     * it cannot be used after the activity is destroyed.
     */
    public final MediaPlayer mediaPlayer = new MediaPlayer();
    public Handler handler = new Handler();
    public SeekBar audioSeekBar;
    public int audioDuration;
    public VideoView videoView;
    public MediaController mediaController;
    public FloatingActionButton playButton;
    public List<MediaItem> mediaCards;
    public MediaButtonsAdapter mediaCardsAdapter;
    public RecyclerView mediaCardsView;
    public RecyclerView.LayoutManager layoutManager;
    public String loginId;
    public Dialog loadingDialog;
    public AssessmentPresenter sessionController;
    public boolean isSurveyMode = false;
    public boolean isMandatoryMode = false;
    /**
     * Starts at 0, so the first back press is always more than 5000 ms later and only shows the
     * warning.
     */
    public long lastBackPressTime;
    /**
     * Static, so these counters outlive a single activity instance; currentSection is 0-based and
     * is compared against totalSections.
     */
    public static int totalSections;
    public static int currentSection;
    public static int currentQuestion;
    /**
     * Once true, back presses go to the normal dispatcher instead of the two-press exit check.
     */
    public boolean finishRequested = false;
    public boolean viewsBound;
    public ExamCountDownTimer counter;
    public int elapsedCount;
    public RobotoTextView questionNumberText;
    public RobotoTextView questionText;
    public RobotoTextView nextButton;
    public RobotoTextView previousButton;
    public TextView hoursText;
    public TextView minutesText;
    public TextView secondsText;
    public TextView sectionText;
    public TextView questionTitleText;
    public RobotoTextView timerText;
    public RobotoTextView instructionsText;
    public RobotoTextView proceedButton;
    public TextView timeText;
    public TextView backButton;
    public ProgressBar progressBar;
    /**
     * Reschedules itself every 500 ms whether or not audio is playing and moves the seek bar only
     * during playback. It runs until removeCallbacks is called, so callers remove it before
     * posting it again to avoid running two chains at once.
     */
    public final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer.isPlaying()) {
                audioSeekBar.setProgress(mediaPlayer.getCurrentPosition());
            }
            handler.postDelayed(progressTicker, 500);
        }

    };

    @Override
    public void setQuestionText(String text) {
        // The question text arrives as HTML markup and is rendered as styled text, not shown as
        // raw tags.
        questionText.setText(Html.fromHtml(text));
    }

    @Override
    public void showQuestionFragment(int type,
            long questionId, long paperId) {
        // Each call replaces whatever fragment is in the assessment container. Types 1 and 2 share
        // the "mcq" tag, and a type not listed below is added with a null tag.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        QuestionFragmentFactory factory = new QuestionFragmentFactory();
        Fragment questionFragment = (Fragment) factory.createFragment(type, questionId, paperId);
        String tag = null;
        if (type==1 || type==2) tag="mcq";
        else if (type==4) tag="fitb";
        else if (type==5) tag="descriptive";
        else if (type==3) tag="mtf";
        else if (type==7) tag="mcq single choice";
        transaction.replace(R.id.fragment_container_assessment, questionFragment, tag);
        transaction.setReorderingAllowed(true);
        transaction.commit();
    }

    /**
     * Moves to the next 0-based section. For example, with totalSections 3, a currentSection of 2
     * becomes 3, which is >= 3, so the test finishes; from 1 it becomes 2 and the first question
     * of that section is shown.
     */
    @Override
    public void advanceSection() {
        currentSection++;
        if (currentSection >= totalSections) {
            finishTest();
        } else {
            showQuestion();
        }
    }
    @Override
    public void setQuestionNumber(String formattedIndex) {
        questionNumberText.setText(StringHelper2.builder(formattedIndex, "/")
                .append(sessionController.getAllocatedCountText()).toString());
    }

    @Override
    public void setNextButtonText(String label) {
        // On a submit label before the last section the button reads "Next Section" instead. With
        // 3 sections, sections 0 and 1 show "Next Section" and section 2 keeps the given label.
        if (label.contains("Submit") && currentSection < totalSections -1) {
            nextButton.setText("Next Section");
        } else {
            nextButton.setText(label);
        }
    }

    @Override
    public void setHint(String string) {
    }

    @Override
    public void setPreviousVisible(boolean firstQuestion) {
        // On the first question the button is hidden. Otherwise it is shown only if the presenter
        // allows backtracking; if not, its visibility is left as it was.
        if (firstQuestion) {
            previousButton.setVisibility(View.GONE);
        } else if (sessionController.hasBackTracing()) {
            previousButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setNextEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    /**
     * Shows the chosen media inline: type 1 is video, type 2 is audio, any other type is an image.
     * Audio and the progress ticker are stopped first so nothing from the previous item keeps
     * running.
     */
    @Override
    public void onMediaSelected(int type, long paperId) {
        mediaPlayer.stop();
        handler.removeCallbacks(progressTicker);
        String itemPath = DocumentFiles.getDocumentFilename(paperId);
        if (type == 1) {
            questionVideoLayout.setVisibility(View.VISIBLE);
            questionAudioLayout.setVisibility(View.GONE);
            questionImageLayout.setVisibility(View.GONE);
            if (mediaPlayer.isPlaying()) mediaPlayer.pause();
            playButton.setImageDrawable(getDrawable(android.R.drawable.ic_media_play));
            isMediaPlaying = false;
            String fp = DocumentFiles.getRepoPath(this, loginId, paperId);
            String path = StringHelper2.concat(fp, "/", itemPath);
            File videoFile = new File(path);
            // FileProvider turns the file in the user's repository folder into a content URI that
            // VideoView can open; it throws if the file lies outside the paths set up for that
            // provider authority.
            Uri uri = FileProvider.getUriForFile(this, "com.drametro.mobile.mobius_enterprise.chromium.provider", videoFile);
            videoView.setVideoURI(uri);
            mediaController = new MediaController(this);
            mediaController.setMediaPlayer(videoView);
            videoView.setMediaController(mediaController);
            mediaController.setAnchorView(videoView);
            videoView.requestFocus();

            // Prepared and completion handling is delegated to listener classes that receive this
            // activity.
            videoView.setOnPreparedListener(new VideoPreparedListener(this));

            videoView.setOnCompletionListener(new VideoCompletionListener(this));

        } else if (type == 2) {
            questionAudioLayout.setVisibility(View.VISIBLE);
            questionImageLayout.setVisibility(View.GONE);
            questionVideoLayout.setVisibility(View.GONE);
            // Audio and image mode detach the video controller so it does not show over the other
            // layouts.
            videoView.setMediaController(null);
            String fp = DocumentFiles.getRepoPath(this, loginId, paperId);
            String path = StringHelper2.concat(fp, "/", itemPath);
            isMediaPlaying = false;

            try {
                // reset() returns the reused player to its idle state, where setDataSource is
                // allowed. prepare() loads the file synchronously on this thread. If loading
                // fails, the method returns before the ticker and the seek bar are set up.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }


            mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this));
            // The duration in ms becomes the seek bar maximum, so the ticker can pass
            // getCurrentPosition straight to setProgress; a 90000 ms clip gives a 0..90000 bar.
            audioDuration = mediaPlayer.getDuration();
            audioSeekBar.setMax(audioDuration);
            audioSeekBar.setProgress(0);

            // Restarts the ticker that was removed at the top of this method.
            handler.postDelayed(progressTicker, 500);

            audioSeekBar.setOnSeekBarChangeListener(new AudioSeekBarListener(this));
            playButton.setOnClickListener(new PlayButtonListener(this));
        } else {
            questionImageLayout.setVisibility(View.VISIBLE);
            questionVideoLayout.setVisibility(View.GONE);
            questionAudioLayout.setVisibility(View.GONE);
            videoView.setMediaController(null);
            if (mediaPlayer.isPlaying()) mediaPlayer.pause();
            playButton.setImageDrawable(getDrawable(android.R.drawable.ic_media_play));
            isMediaPlaying = false;
            String uriString = DocumentFiles.getRepoPath(this, loginId, paperId);
            // The image is loaded from the repository path plus the document file name, parsed as
            // a plain path.
            Uri uri = Uri.parse(uriString + "/" + itemPath);
            multimediaImage.setImageURI(uri);

        }
    }

    @Override
    public void setInstructionsText(String text) {
        instructionsText.setText(Html.fromHtml(text));
    }

    @Override
    public void dismissMediaDialog() {
        // Closes the full-screen dialog created in onCreate from the media_dialog layout.
        loadingDialog.dismiss();
    }
    @Override
    public void reportError(String msg, String extra) {
            LMP.translate(extra);
            throw null;
        }

    @Override
    public void setTitle(String title) {
    }

    @Override
    public void setSubtitle(String subtitle) {
    }

    @Override
    public void setFooter(String footer) {
    }

    @Override
    public void showMessage(String msg, int id) {
        // The id argument is not used; only the given text is toasted.
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showMediaCards(long paperId) {
        // Loads this paper's media list and hands it to the adapter with the paper id as its key;
        // the view is invisible until this call.
        mediaCards = PaperSync.getQuestionMediaList(paperId);
        String paperIdStr = String.valueOf(paperId);
        mediaCardsAdapter.setItemsWithKey(mediaCards, paperIdStr);
        mediaCardsView.setVisibility(View.VISIBLE);

    }

    @Override
    public void setPreviousClickable(boolean clickable) {
        previousButton.setClickable(clickable);
    }

    /**
     * Opens the media in a dialog fragment instead of inline. It first pauses any inline audio and
     * video so that only one source plays. Types map as in onMediaSelected: 1 video, 2 audio,
     * anything else image.
     */
    @Override
    public void onMediaChosen(int type, long paperId) {
        isMultimediaShown = true;
        mediaPlayer.pause();
        playButton.setImageDrawable(getDrawable(android.R.drawable.ic_media_play));
        isMediaPlaying = false;
        videoView.pause();
        mediaFragmentManager = getSupportFragmentManager();
        mediaFragmentManager.beginTransaction();
        String path = DocumentFiles.getDocumentFilename(paperId);
        if (type==1) {
            multimediaFragment = VideoPlayerFragment.newInstance(paperId, path);
        }
        else if (type==2) {
            multimediaFragment = AudioPlayerFragment.newInstance(paperId, path);
        }
        else {
            multimediaFragment = ImageViewerFragment.newInstance(paperId, path);
        }
        multimediaFragment.show(getSupportFragmentManager(), "multimedia_fragment");
    }

    @Override
    public void setMessage(String msg, int id) {
        // An id of -1 means the given text is shown as it is; any other id is looked up as a
        // string resource.
        statusText.setText(id != -1 ? getResources().getString(id) : msg);
    }

    /**
     * Starts a section at its first question. Status 1 is set only when entering section 0. The
     * question index is reset in the model and the stored question_offset for the attempt is set
     * to 0.
     */
    public void showQuestion() {
        if (currentSection == 0) {
            sessionController.setStatus(1);
        }
        sessionController.isSubmitButton = false;
        AssessmentModel model = sessionController.model;
        model.questionIndex = 0;
        String stringValue = String.valueOf(0);
        PaperSync.updatePaperState(model.attemptId, "question_offset", stringValue);
        // Replacing the content view discards every earlier view, so bindQuestionViews must fetch
        // them all again; that call also restarts the timer and asks the presenter for the first
        // question.
        setContentView(R.layout.activity_assessment_chromium);
        RobotoTextView prevBtn = (RobotoTextView) findViewById(R.id.previous);
        bindQuestionViews();
    }

    /**
     * Swaps to the test-over layout. If the message view is not found, it returns with none of the
     * buttons set up. Both sync buttons start hidden and each button gets its listener here.
     */
    public final void showTestOver() {
        setContentView(R.layout.test_over);
        messageText = (RobotoTextView) findViewById(R.id.message);
        backLink = (RobotoTextView) findViewById(R.id.back);
        statusText = (RobotoTextView) findViewById(R.id.status);
        syncAgainButton = (RobotoTextView) findViewById(R.id.syncAgain);
        syncLaterButton = (RobotoTextView) findViewById(R.id.syncLater);

        if (messageText == null) {
            return;
        }
        syncAgainButton.setText(LMP.translate("Sync again"));
        syncLaterButton.setText(LMP.translate("Sync Later"));
        syncAgainButton.setVisibility(View.GONE);
        syncLaterButton.setVisibility(View.GONE);
        backLink.setText(LMP.translate("Back"));
        backLink.setBackgroundResource(R.drawable.button_shape_blue);

        syncAgainButton.setOnClickListener(new SyncAgainClickListener(this));

        backLink.setOnClickListener(new AssessmentSubmitListener(this));

        syncLaterButton.setOnClickListener(new BackClickListener(this));


    }

    /**
     * Needs two presses within 5000 ms to leave. For example, with lastBackPressTime 0, a press at
     * 10000 shows the warning and stores 10000; a press at 13000 is 3000 ms later, so the test
     * ends.
     */
    @Override
    public void onBackPressed() {
        if (finishRequested) {
            getOnBackPressedDispatcher().onBackPressed();
        } else {
            long now = System.currentTimeMillis();
            if (now - lastBackPressTime > 5000) {
                showMessage(LMP.translate("Do not exit or minimize the application before completing the test."), -1);
                lastBackPressTime = now;
            } else {
                finishRequested = true;
                int status = sessionController.getStatus();
                // Statuses -1, 0 and 1 are reset to -1. Any other status becomes 3 in survey mode
                // or 5 otherwise, and the end time is recorded.
                if (status == -1 || status == 0 || status == 1) {
                    sessionController.setStatus(-1);
                } else {
                    if (isSurveyMode) {
                        sessionController.setStatus(3);
                    } else {
                        sessionController.setStatus(5);
                    }
                    sessionController.updateEndTime();
                }
                // statusText, which setMessage writes to, is bound only in showTestOver, so the
                // layout is swapped before the assessment is submitted.
                this.showTestOver();
                sessionController.submitAssessment();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_instructions_chromium);


        proceedButton = (RobotoTextView) findViewById(R.id.proceed);
        backButton = (TextView) findViewById(R.id.backButton);
        sectionText = (TextView) findViewById(R.id.textView_section);
        questionTitleText = (TextView) findViewById(R.id.textView_question);
        timeText = (TextView) findViewById(R.id.textView_time);
        FrameLayout instructionsSheet = (FrameLayout) findViewById(R.id.fragment_container);
        FrameLayout assessmentSheet = (FrameLayout) findViewById(R.id.fragment_container_assessment);
        Window window = getWindow();
        // Keeps the screen on for the whole test so the device does not sleep during a timed
        // paper.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        SharedPreferences prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
        // May be null if no login is stored; it is used later to build the media repository paths.
        loginId = prefs.getString("loginID", null);

        Intent intent = getIntent();
        // Without an intent nothing is loaded, and sessionController stays null.
        if (intent == null) {
            return;
        }

        long id = intent.getLongExtra("upr_id", -1);
        String mandatoryMode = intent.getStringExtra("mandatory_mode");

        // Mandatory and survey modes are switched on by the string "1", compared without case; a
        // missing extra leaves the default false.
        if (mandatoryMode != null && mandatoryMode.equalsIgnoreCase("1")) {
            isMandatoryMode = true;
        }
        String surveyMode = intent.getStringExtra("survey_mode");
        if (surveyMode != null) {
            isSurveyMode = surveyMode.equalsIgnoreCase("1");
        }
        // Survey mode is also forced when the special question type lookup for this id returns 5.
        if (id != -1) {
            if (PaperSync.findSpecialQuestionType(id) == 5) {
                isSurveyMode = true;
            }
        }
        // The intent id is mapped to the paper id used for saved state, while isCompleted below is
        // asked with the intent id.
        long paperId = PaperSync.getUprIdByMobileId(id);
        Dialog uploadDialog = new Dialog(this);
        loadingDialog = new Dialog(this);
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(R.layout.media_dialog);
        loadingDialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // On a first open, both offsets are saved as "0" and finish as "0". The stored strings are
        // parsed with Integer.parseInt, so a non-numeric value throws NumberFormatException.
        boolean redeem = PaperSync.hasSavedOffsets(paperId);
        if (!redeem) {
            String initSection = String.valueOf(0);
            String initQuestion = String.valueOf(0);
            PaperSync.savePaperState(paperId,
                    "section_offset", initSection);
            PaperSync.savePaperState(paperId,
                    "question_offset", initQuestion);
            PaperSync.savePaperState(paperId, "finish", "0");
        }
        String sec = PaperSync.getPaperStateValue(paperId, "section_offset");
        currentSection = Integer.parseInt(sec);
        String question = PaperSync.getPaperStateValue(paperId, "question_offset");
        currentQuestion = Integer.parseInt(question);
        // The presenter is built first because the model takes it as an argument; the model is
        // then assigned back before the presenter is queried.
        sessionController = new AssessmentPresenter(this, paperId);
        AssessmentModel model = new AssessmentModel(sessionController,
                getApplicationContext(), intent, currentSection,
                currentQuestion, paperId);
        sessionController.model = model;
        totalSections = sessionController.getSectionCount();
        sectionText.setText(String.valueOf(totalSections));
        questionTitleText.setText(sessionController.getAllocatedCountText());
        long finish = sessionController.getRemainingTime();
        // toHours truncates, so 5400000 ms (1.5 h) shows as "1 hrs".
        long hours = TimeUnit.MILLISECONDS.toHours(finish);
        timeText.setText(String.valueOf(hours) + " hrs");
        fragmentManager = getSupportFragmentManager();
        boolean isRedeem = PaperSync.isCompleted(id);

        // Both offsets at 0 on an attempt that is not completed show the instructions and wait for
        // proceed. A completed attempt, or a later section at question 0, goes through
        // showQuestion, which resets the question offset. A non-zero question offset rebinds
        // directly and keeps the stored position.
        if (currentQuestion==0) {
            if (currentSection==0) {
                if (!isRedeem) {
                    instructionsText = (RobotoTextView) findViewById(R.id.testInstructions);
                    proceedButton.setOnClickListener(new ProceedClickListener(this));
                    sessionController.showInstruction();
                }
                else {
                    showQuestion();
                }

            } else {
                showQuestion();
            }
        } else {
            setContentView(R.layout.activity_assessment_chromium);
            RobotoTextView prevBtn = (RobotoTextView) findViewById(R.id.previous);
            bindQuestionViews();
        }

        // On the instructions layout this sets up its back button. On the question paths,
        // bindQuestionViews has already re-read backButton, so this replaces the
        // BackButtonListener set there.
        backButton.setOnClickListener(new BackClickListener(this));

    }

    /**
     * The ticker is removed before the player is released so no callback touches a released
     * player. The countdown is cancelled so it does not tick after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mediaPlayer.stop();
        handler.removeCallbacks(progressTicker);
        mediaPlayer.release();
        if (counter != null) counter.cancel();
    }

    /**
     * Pauses audio and resets the play icon. The multimedia dialog is dismissed if one was opened;
     * playButton is null while the instructions layout is shown.
     */
    @Override
    public void onPause() {
        super.onPause();
        mediaPlayer.pause();
        if (playButton!=null) {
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
     * Rebinds every question-layout view after setContentView and creates a new, empty media-card
     * adapter in a three-column grid. The adapter stays invisible until showMediaCards fills it.
     * The method then starts the paper, its countdown and the first question in that order.
     */
    public void bindQuestionViews() {
        backButton = (TextView) findViewById(R.id.backButton);
        hoursText = (TextView) findViewById(R.id.txt_timer_hours);
        minutesText = (TextView) findViewById(R.id.txt_timer_minutes);
        secondsText = (TextView) findViewById(R.id.txt_timer_seconds);
        questionNumberText = (RobotoTextView) findViewById(R.id.questionNumber);
        questionText = (RobotoTextView) findViewById(R.id.question);
        nextButton = (RobotoTextView) findViewById(R.id.next);
        previousButton = (RobotoTextView) findViewById(R.id.previous);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Padding is in pixels, 24 above and 24 below the bar.
        progressBar.setPadding(0, 24, 0, 24);
        timerText = (RobotoTextView) findViewById(R.id.timer);
        mediaCardsView = (RecyclerView) findViewById(R.id.mediaCardsRecycleView);
        mediaCards = new ArrayList<>();
        layoutManager = new GridLayoutManager(this, 3);
        mediaCardsAdapter = new MediaButtonsAdapter(mediaCards);
        mediaCardsAdapter.listener = this;
        mediaCardsView.setLayoutManager(layoutManager);
        mediaCardsView.setAdapter(mediaCardsAdapter);
        mediaCardsView.setVisibility(View.INVISIBLE);
        LinearLayout progressBar = (LinearLayout) findViewById(R.id.assessmentBar);
        questionImageLayout = (LinearLayout) findViewById(R.id.questionImage);
        multimediaImage = (ImageView) findViewById(R.id.multimedia_image);
        questionAudioLayout = (LinearLayout) findViewById(R.id.questionAudio);
        audioSeekBar = (SeekBar) findViewById(R.id.audioSeekBar);
        playButton = (FloatingActionButton) findViewById(R.id.playButton);
        questionVideoLayout = (LinearLayout) findViewById(R.id.questionVideo);
        videoView = (VideoView) findViewById(R.id.videoView);
        viewsBound = true;

        nextButton.setOnClickListener(new SubmitClickListener(this));

        previousButton.setOnClickListener(new PreviousClickListener(this, new long[]{0}));

        sessionController.startPaper();
        long remaining = sessionController.getRemainingTime();
        // The countdown starts from the presenter's remaining time and ticks every 1000 ms.
        // A new section replaces the countdown of the one before; onDestroy cancels the last.
        if (counter != null) counter.cancel();
        counter = new ExamCountDownTimer(this, remaining, 1000);
        counter.start();
        // The question is requested only after the timer starts, so it appears with the countdown
        // already running.
        sessionController.advanceQuestion();
        backButton.setOnClickListener(new BackButtonListener(this));
    }

    /**
     * Sets status 3 for a survey or 4 otherwise, then the completion flag. The finish step is
     * posted 100 ms later on a handler bound to the calling thread's looper.
     */
    public void finishTest() {
        if (isSurveyMode) {
            sessionController.setStatus(3);
        } else {
            sessionController.setStatus(4);
        }
        sessionController.setCompletedStatus(isSurveyMode);
        new Handler().postDelayed(new FinishRunnable(this), 100L);
    }
}
