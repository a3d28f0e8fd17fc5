/*
 * Shows a paper for review question by question through PostReviewPresenter. Each question's media
 * attachments can be played inline or in a pop-up fragment, and a horizontal strip lists the
 * question numbers. onCreate reads the paper ids and offsets from the intent, gives the presenter
 * a PaperQuestionLoader, binds the views and applies the paper's colour theme. It then asks the
 * presenter for the first question and builds the number strip from that section's allocated
 * questions. Inline audio runs on one shared MediaPlayer whose seek bar is moved by
 * progressUpdater through the handler, and onPause and onDestroy stop that playback.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.assessment.postReviewPaper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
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
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserPaperAllocated;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AudioPlayerFragment;
import unnamed.DocumentFiles;
import unnamed.EventRecord;
import unnamed.ImageViewerFragment;
import unnamed.MediaButtonsAdapter;
import unnamed.MediaCompletionListener;
import unnamed.MediaItem;
import unnamed.NextQuestionClickListener2;
import unnamed.NumberGridAdapter;
import unnamed.PaperQuestionLoader;
import unnamed.PaperSync;
import unnamed.PlayPauseClickListener;
import unnamed.PostReviewHost;
import unnamed.PostReviewPresenter;
import unnamed.ReviewPaperButtonListener;
import unnamed.AudioSeekBarListener;
import unnamed.VideoCompletionListener;
import unnamed.VideoPlayerFragment;
import unnamed.VideoPreparedListener;

public class PostReviewPaperActivity extends BaseActivity implements PostReviewHost, MediaButtonsAdapter.MediaClickListener, NumberGridAdapter.OnNumberClickListener {

    public static final String TAG = PostReviewPaperActivity.class.getName();

    public PostReviewPresenter presenter;

    public FragmentManager navigator;
    public FragmentManager mediaNavigator;

    public RobotoTextView paperNameView;
    public RobotoTextView sectionNameView;
    public RobotoTextView questionTypeView;

    public RobotoTextView nextButton;
    public RobotoTextView previousButton;

    public RobotoTextView instructionView;
    public RobotoTextView questionNumberView;
    public RobotoTextView questionView;

    public RecyclerView tagRecyclerView;
    public RecyclerView mediaRecyclerView;

    public List<MediaItem> mediaItems;
    public RecyclerView.LayoutManager mediaLayoutManager;
    public MediaButtonsAdapter mediaAdapter;

    public Dialog mediaDialog;
    public DialogFragment mediaFragment;
    public LinearLayout assessmentBar;

    /**
     * Regular paper id from the "paper_id" extra, -1 when the extra is absent; it keys the Section
     * count and the loader.
     */
    public long paperId;

    /**
     * Set true in onCreate once the views are bound, before the button listeners are attached and
     * the first question is shown.
     */
    public boolean ready;

    /**
     * Static, so these counts are shared by every instance. sectionCount comes from the
     * "mSectionCount" extra, and dbSectionCount is the number of stored Section rows for paperId.
     */
    public static int sectionCount;
    public static int dbSectionCount;
    public String loginId;


    /**
     * One player is reused for every inline audio attachment: it is reset before each new source
     * and released only in onDestroy, so it must not be used after that.
     */
    public final MediaPlayer audioPlayer = new MediaPlayer();
    /**
     * Mirrors whether inline audio is playing; every path that pauses or switches media sets it
     * back to false along with the play icon.
     */
    public boolean playing;
    /**
     * Once true, onPause dismisses mediaFragment, so mediaFragment must be set whenever this flag
     * is set.
     */
    public boolean mediaDialogShown;
    /**
     * Length of the prepared audio in milliseconds, used as the seek bar maximum so positions map
     * one to one.
     */
    public int audioDuration;
    public Handler handler = new Handler();

    public ImageView multimediaImage;
    public LinearLayout imageContainer;
    public LinearLayout audioContainer;
    public LinearLayout videoContainer;

    public SeekBar audioSeekBar;
    public FloatingActionButton playButton;

    public VideoView videoView;
    public MediaController mediaController;

    /**
     * Re-posts itself every 500 ms for as long as it is scheduled, even while audio is paused, and
     * moves the seek bar only during playback. It keeps running until removeCallbacks is called,
     * which happens on each new media selection and in onDestroy.
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if(audioPlayer.isPlaying()){
                audioSeekBar.setProgress(audioPlayer.getCurrentPosition());
            }
            handler.postDelayed(this, 500);
        }
    };

    /**
     * Hides Previous on the first question. On any other question it shows Previous only when the
     * first PaperParameter stored for the loader's regular paper has a nonzero backTracing. With
     * no parameter row, or backTracing 0, the button's visibility is left unchanged.
     */
    public void setPreviousVisible(boolean firstQuestion) {
        if(firstQuestion) {
            previousButton.setVisibility(View.GONE);
        } else {
            List<PaperParameter> paperParameters = SugarRecord.find(PaperParameter.class, "regular_paper_id=?", String.valueOf(presenter.loader.regularPaperId));
            boolean showPrevious = false;
            if(!paperParameters.isEmpty()) {
                PaperParameter param = paperParameters.get(0);
                if(param.backTracing != 0)
                    showPrevious = true;
            }

            if(showPrevious)
                previousButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Type 1 plays video inline, type 2 loads audio, and any other value shows an image. Stopping
     * the player and removing the updater first means audio from the previous selection never
     * keeps running under the new panel.
     */
    @Override
    public void onMediaSelected(int mediaType, long mediaId) {
        audioPlayer.stop();
        handler.removeCallbacks(progressUpdater);
        String docFileName = DocumentFiles.getDocumentFilename(mediaId);
        if (mediaType == 1) {
            videoContainer.setVisibility(View.VISIBLE);
            audioContainer.setVisibility(View.GONE);
            imageContainer.setVisibility(View.GONE);

            if (audioPlayer.isPlaying()) audioPlayer.pause();
            this.playButton.setImageDrawable(getDrawable(android.R.drawable.ic_media_play));
            playing = false;

            // Video goes through FileProvider, so the authority string has to match a provider
            // declared for the app and the file must lie under its configured paths, otherwise
            // getUriForFile throws.
            String path = DocumentFiles.getRepoPath(this, loginId, mediaId) + "/" + docFileName;
            Uri source = FileProvider.getUriForFile(this, "com.drametro.mobile.mobius_enterprise.chromium.provider", new File(path));

            videoView.setVideoURI(source);
            // A fresh MediaController is created for each video selection and anchored to the
            // video view so its controls appear over it.
            mediaController = new MediaController(this);
            mediaController.setMediaPlayer(videoView);
            videoView.setMediaController(mediaController);
            mediaController.setAnchorView(videoView);
            videoView.requestFocus();
            videoView.setOnPreparedListener(new VideoPreparedListener(this));
            videoView.setOnCompletionListener(new VideoCompletionListener(this));

        } else if (mediaType == 2) {
            audioContainer.setVisibility(View.VISIBLE);
            imageContainer.setVisibility(View.GONE);
            videoContainer.setVisibility(View.GONE);

            // Detaches the video controls so they are not left attached while the video panel is
            // hidden.
            videoView.setMediaController(null);

            String path = DocumentFiles.getRepoPath(this, loginId, mediaId) + "/" + docFileName;

            playing = false;
            // On any load failure the stack trace is printed, a toast is shown and the method
            // returns before the completion listener, seek bar range and updater are set up.
            try {
                // the player was stopped above and has to be back in the idle state for a new source
                audioPlayer.reset();
                audioPlayer.setDataSource(path);
                audioPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                showMessage("Unable to play this audio file.", 0);
                return;
            }

            audioPlayer.setOnCompletionListener(new MediaCompletionListener(this));

            // For example, a 90 second clip gives 90000, so the seek bar runs 0 to 90000 and
            // getCurrentPosition values from progressUpdater land directly on it.
            audioDuration = audioPlayer.getDuration();
            audioSeekBar.setMax(audioDuration);
            audioSeekBar.setProgress(0);
            // Playback is not started here: playing stays false, and the play button listener
            // attached below is left to start it.
            handler.postDelayed(progressUpdater, 500);

            audioSeekBar.setOnSeekBarChangeListener(new AudioSeekBarListener(this));
            playButton.setOnClickListener(new PlayPauseClickListener(this));
        }else{
            imageContainer.setVisibility(View.VISIBLE);
            videoContainer.setVisibility(View.GONE);
            audioContainer.setVisibility(View.GONE);

            videoView.setMediaController(null);

            if (audioPlayer.isPlaying()) audioPlayer.pause();
            this.playButton.setImageDrawable(getDrawable(android.R.drawable.ic_media_play));
            playing = false;
            showImage(mediaId, docFileName);

            showImage(mediaId, docFileName);
        }
    }

    /**
     * Unlike video, the image path is parsed straight into a Uri rather than going through
     * FileProvider.
     */
    public final void showImage(long mediaId,String docFileName) {
        Uri imageUri = Uri.parse(DocumentFiles.getRepoPath(
                this, loginId, mediaId) + "/" + docFileName);
        multimediaImage.setImageURI(imageUri);
    }

    /**
     * Storing the preference after finish() still runs, because finish() only schedules the
     * activity's teardown; the click flag is reset to "0" on the way out.
     */
    @Override
    public void onBackPressed() {
        finish();
        LMP.instance.savePreference("REVIEW_POST_PAPER_BUTTON_CLICK", String.valueOf(0));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_review_paper);

        // May be null when no login id is stored; it becomes part of every media repository path.
        this.loginId = this.getSharedPreferences("user", Context.MODE_PRIVATE).getString("loginID", null);

        Intent intent = getIntent();
        // Without an intent only the layout is set, so the presenter and every view field below
        // stay null.
        if (intent == null) return;

        // Missing id, count and offset extras all fall back to -1.
        this.paperId = intent.getLongExtra("paper_id", -1);
        long reviewPaperID = intent.getLongExtra("upr_id", -1);
        String paperName = intent.getStringExtra("paper_name");
        sectionCount = intent.getIntExtra("mSectionCount", -1);
        int questionOffset = intent.getIntExtra("mQuestionOffset", -1);

        // Maps the review paper id to its mobile id, which both the presenter and the loader
        // receive.
        long paperMobileId = PaperSync.getUprIdByMobileId(reviewPaperID);

        this.presenter = new PostReviewPresenter(this, paperMobileId);
        // The loader takes the presenter as an argument, so it can only be built after the
        // presenter exists and is then stored back on it.
        this.presenter.loader = new PaperQuestionLoader(presenter, this, reviewPaperID, paperId, sectionCount, questionOffset, paperMobileId);

        dbSectionCount = SugarRecord.find(Section.class, "regular_paper_id=?", String.valueOf(paperId)).size();

        this.navigator = this.getSupportFragmentManager();

        this.paperNameView = (RobotoTextView) this.findViewById(R.id.paperName);
        this.sectionNameView = (RobotoTextView) this.findViewById(R.id.sectionName);
        this.questionTypeView = (RobotoTextView) this.findViewById(R.id.questionType);
        this.nextButton = (RobotoTextView) this.findViewById(R.id.next);
        this.previousButton = (RobotoTextView) this.findViewById(R.id.previous);
        this.instructionView = (RobotoTextView) this.findViewById(R.id.question_type_specific_instruction);
        this.questionNumberView = (RobotoTextView) this.findViewById(R.id.questionNumber);
        this.questionView = (RobotoTextView) this.findViewById(R.id.question);

        RecyclerView numbersRecyclerView = (RecyclerView) this.findViewById(R.id.questionNumbersDataRecyclerView);

        FrameLayout frameLayout = (FrameLayout) this.findViewById(R.id.activity_container_post_review_assessment);

        this.mediaRecyclerView = (RecyclerView) this.findViewById(R.id.mediaCardsRecycleView);
        this.tagRecyclerView = (RecyclerView) this.findViewById(R.id.tagDataRecyclerView);
        this.assessmentBar = (LinearLayout) this.findViewById(R.id.assessmentBar);

        this.paperNameView.setText(paperName);

        // A cancelable full-screen dialog built from media_dialog.
        mediaDialog = new Dialog(this);
        mediaDialog.setCancelable(true);
        mediaDialog.setContentView(R.layout.media_dialog);
        mediaDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        this.mediaItems = new ArrayList<>();

        // A three-column grid of media buttons; INVISIBLE hides it but keeps its layout space.
        mediaLayoutManager = new GridLayoutManager(this, 3);
        mediaAdapter = new MediaButtonsAdapter(mediaItems);
        mediaAdapter.listener = this;
        mediaRecyclerView.setLayoutManager(mediaLayoutManager);
        mediaRecyclerView.setAdapter(mediaAdapter);
        mediaRecyclerView.setVisibility(View.INVISIBLE);

        imageContainer = (LinearLayout)findViewById(R.id.questionImage);
        multimediaImage = (ImageView) findViewById(R.id.multimedia_image);
        audioContainer = (LinearLayout)findViewById(R.id.questionAudio);
        audioSeekBar = (SeekBar)this.findViewById(R.id.audioSeekBar);
        playButton = (FloatingActionButton)this.findViewById(R.id.playButton);

        videoContainer = (LinearLayout)findViewById(R.id.questionVideo);
        videoView = (VideoView)findViewById(R.id.videoView);

        ready = true;
        this.nextButton.setOnClickListener(new ReviewPaperButtonListener(this));
        this.previousButton.setOnClickListener(new NextQuestionClickListener2(this));

        // A theme value of -1 means no theme and leaves the default bar. Otherwise the bar gets a
        // left-to-right gradient from the theme colour to a lightened copy of it. The title texts
        // are forced to white for one specific label preference value, and in every other case
        // they take a colour contrasting with the theme.
        if (presenter.getColorTheme() != (-1)) {
            int colorDark = presenter.getColorTheme();
            presenter.getColorTheme();
            int colorLight = RobotoTextView.utils.lighten(colorDark);
            GradientDrawable bgShape = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{colorDark, colorLight});
            assessmentBar.setBackground(bgShape);
            if ("Walmart".equals(LMP.instance.getPreferenceValue("label"))) {
                paperNameView.setTextColor(Color.parseColor("#ffffff"));
                sectionNameView.setTextColor(Color.parseColor("#ffffff"));
            } else {
                paperNameView.setTextColor(RobotoTextView.utils.contrastColor(colorDark));
                sectionNameView.setTextColor(RobotoTextView.utils.contrastColor(colorDark));
            }
        }
        // The number strip below is built after the first question is shown, using the section the
        // loader reports at that point.
        presenter.showNextQuestion();

        PaperQuestionLoader loader = presenter.loader;
        long sectionId = loader.findSectionId();
        List<UserPaperAllocated> question = SugarRecord.find(UserPaperAllocated.class, "upr_id=? and section_id=?", String.valueOf(loader.userPaperId), String.valueOf(sectionId));
        ArrayList<EventRecord> numberItemList = new ArrayList<>();
        // Each allocated question becomes a record whose name is its 1-based position and whose
        // timestamp field holds the question id. For example, three rows give the labels "1", "2"
        // and "3".
        for(int i = 0; i < question.size(); i++) {
            EventRecord eventRecord = new EventRecord();
            eventRecord.name = String.valueOf(i+1);
            eventRecord.timestamp = question.get(i).questionId;
            numberItemList.add(eventRecord);
        }

        NumberGridAdapter numbersAdapter = new NumberGridAdapter(numberItemList);
        numbersAdapter.listener = this;
        numbersRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        numbersRecyclerView.setLayoutManager(layoutManager);
        numbersRecyclerView.setAdapter(numbersAdapter);
    }

    /**
     * The updater is removed before release() because it calls isPlaying on the player, which
     * would throw on a released MediaPlayer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        audioPlayer.stop();
        handler.removeCallbacks(progressUpdater);
        audioPlayer.release();
    }

    /**
     * The null check on playButton covers the case where onCreate returned before the views were
     * bound.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.audioPlayer.pause();
        if(this.playButton != null)
            this.playButton.setImageDrawable(getDrawable(android.R.drawable.ic_media_play));
        playing = false;

        if (mediaDialogShown) {
            mediaFragment.dismiss();
        }
    }

    public void showMessage(String message, int gravity) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Pauses any inline audio and video, then shows a DialogFragment for the attachment using the
     * same type codes as onMediaSelected: 1 is video, 2 is audio and anything else is an image.
     * The flag set here makes onPause dismiss that fragment.
     */
    @Override
    public void onMediaChosen(int mediaType, long id) {
        mediaDialogShown = true;

        audioPlayer.pause();
        this.playButton.setImageDrawable(getDrawable(android.R.drawable.ic_media_play));
        playing = false;

        videoView.pause();

        this.mediaNavigator = this.getSupportFragmentManager();
        this.mediaNavigator.beginTransaction();

        String filename = DocumentFiles.getDocumentFilename(id);

        if (mediaType == 1) {
            this.mediaFragment = VideoPlayerFragment.newInstance(id, filename);
        } else if (mediaType == 2) {
            this.mediaFragment = AudioPlayerFragment.newInstance(id, filename);
        } else {
            this.mediaFragment = ImageViewerFragment.newInstance(id, filename);
        }

        // The fragment is shown under the tag "multimedia_fragment" in the activity's own fragment
        // manager.
        this.mediaFragment.show(this.getSupportFragmentManager(), "multimedia_fragment");
    }

}
