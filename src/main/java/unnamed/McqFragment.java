/*
 * Shows one multiple-choice question as selectable options built from stored Answer records,
 * together with a grid of media buttons, and reports the selection as a JSON label. onCreate reads
 * the question and user-paper ids. onViewCreated builds both lists, restores marked options from
 * the UserPaperAllocated record and sets each option's result and answer status, based on
 * preference flags for attempted status, save clicks and post-paper review. It can also show a
 * correct or wrong feedback message. toggleAnswer is driven by the option adapter, and media
 * choices are forwarded to whichever host activity is active. onViewCreated must run before
 * toggleAnswer or getLabel, because it creates questionItems and answers.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivityChromium;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.postReviewPaper.PostReviewPaperActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Answer;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserPaperAllocated;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class McqFragment extends BaseSyncFragment implements AnswerOptionAdapter2.OptionListener, Labeled, MediaButtonsAdapter.MediaClickListener {
    public Activity activity;
    /**
     * Holds one AnswerItem per Answer, in the same order as answers. The feedback check pairs the
     * two lists by index.
     */
    public List<AnswerItem> questionItems;
    public AnswerOptionAdapter2 answerAdapter;
    public QuestionArgs questionArgs;
    public List<MediaItem> mediaItems;
    public RecyclerView mediaRecycler;
    public RobotoTextView mediaTextView;
    public MediaButtonsAdapter mediaAdapter;
    public RecyclerView.LayoutManager mediaLayoutManager;
    public RobotoTextView saveButton;
    public List<Answer> answers;
    public long userPaperId;
    /**
     * Scratch holder for the correctAnswers flag of the answer being processed. It is overwritten
     * for each option.
     */
    public String correctAnswer;
    /**
     * Marks read from the paper record in review mode. A record with null marks keeps the previous
     * value.
     */
    public String markedAnswers;
    public RobotoTextView answerToast;
    public String[] correctToastMessages, wrongToastMessages;
    /**
     * Made visible whenever results are shown, after a save or in review.
     */
    public View viewRecyclerHide;
    /**
     * Simple class name of the host. It decides which activity type media choices and ready flags
     * are sent to.
     */
    public String activityName;


    /**
     * Flips one option's selection and refreshes its row. In post-paper review mode it also
     * re-reads the stored marks, and the toggled item's own answer decides its correctness.
     */
    public void toggleAnswer(int position) {
        AnswerItem item = questionItems.get(position);
        item.selected = !item.selected;
        // Refreshes only the toggled row.
        answerAdapter.notifyItemRangeChanged(position, 1);
        // Review work happens only when the REVIEW_POST_PAPER preference equals "1", ignoring
        // case.
        if (LMP.instance.getPreferenceValue("REVIEW_POST_PAPER") != null && LMP.instance.getPreferenceValue("REVIEW_POST_PAPER").equalsIgnoreCase(String.valueOf(1))) {
            if (answers.isEmpty()) {
                return;
            }
            final UserPaperAllocated upa = SugarRecord.findById(UserPaperAllocated.class, userPaperId);

            if (upa.markedAnswers != null) {
                markedAnswers = upa.markedAnswers;
            }
            // Only the answer whose id equals the toggled item's id is processed. Every other
            // answer is skipped.
            for (Answer answer : answers) {
                if (!Objects.equals(answer.getId(), item.id)) {
                    continue;
                }
                // resultStatus is cleared to 0 whenever the matching answer is found.
                item.resultStatus = 0;
                if (markedAnswers != null) {
                    if (AppUtils.isAnswerMarked(answer, markedAnswers)) {
                        correctAnswer = answer.correctAnswers;
                        if (correctAnswer != null && correctAnswer.equalsIgnoreCase("1")) {
                            item.answerStatus = 1;

                        } else if (correctAnswer != null && correctAnswer.equalsIgnoreCase("0")) {
                            item.answerStatus = 1;

                        }
                    } else {
                        // An option absent from the marks gets answerStatus 0.
                        item.answerStatus = 0;

                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        syncStarted = true;
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments questionArgs stays null, and onViewCreated and getLabel then fail on
        // questionArgs.questionId, so arguments are required.
        if (args == null) {
            return;
        }
        // Bundle.getLong returns 0 for a missing key, so an absent id becomes 0 rather than an
        // error.
        long id = args.getLong("question_id");
        userPaperId = args.getLong("upa_id");

        questionArgs = new QuestionArgs(id, userPaperId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_mcq, container, false);
    }


    @Override
    public String getLabel() {
        // Throws NullPointerException when onCreate received no arguments.
        Objects.requireNonNull(questionArgs);
        JSONObject object = null;
        // Each selected option's id is used as both key and value. For example, selected ids 12
        // and 15 give {"12":12,"15":15}.
        for (int i = 0; i < questionItems.size(); i++) {
            AnswerItem item = questionItems.get(i);
            if (item.selected) {
                if (object == null) {
                    object = new JSONObject();
                }
                try {
                    object.put(String.valueOf(item.id), item.id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // With no option selected, null is returned rather than an empty JSON object.
        if(object != null) {
            object.toString();
            return object.toString();
        }
        return null;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        Random rand;

        if (activity != null) {
            activityName = activity.getClass().getSimpleName();
        }

        // A fresh list per created view, so a recreated view does not keep the options of the
        // previous one.
        questionItems = new ArrayList<>();
        answerAdapter = new AnswerOptionAdapter2(questionItems);
        // This fragment is registered both as the option listener and as the answer listener.
        answerAdapter.listener = this;
        answerAdapter.context = getActivity();
        answerAdapter.answerListener = this;
        RecyclerView recycler = view.findViewById(R.id.recycler_view);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler.setItemAnimator(new CourseItemAnimator());
        recycler.setAdapter(answerAdapter);
        recycler.setNestedScrollingEnabled(false);

        mediaRecycler = view.findViewById(R.id.mediaCardsRecycleViewMCQSingle);

        mediaItems = new ArrayList<>();
        // Media buttons are laid out three per row.
        mediaLayoutManager = new GridLayoutManager(getActivity(), 3);

        mediaAdapter = new MediaButtonsAdapter(mediaItems);
        mediaAdapter.listener = this;
        mediaRecycler.setLayoutManager(mediaLayoutManager);
        mediaRecycler.setAdapter(mediaAdapter);
        // INVISIBLE hides the media grid but keeps its layout space. The media text below uses
        // GONE and takes no space.
        mediaRecycler.setVisibility(View.INVISIBLE);
        mediaTextView = view.findViewById(R.id.mediaTextMcqMultiple);
        mediaTextView.setVisibility(View.GONE);


        viewRecyclerHide = view.findViewById(R.id.viewRecyclerViewHide);

        Resources res = getResources();
        correctToastMessages = res.getStringArray(R.array.correct_answers_toast);
        wrongToastMessages = res.getStringArray(R.array.wrong_answers_toast);
        answerToast = view.findViewById(R.id.answerToast);
        saveButton = (RobotoTextView) view.findViewById(R.id.saveButton);

        // Options come from the Answer rows whose question_id equals this question's id, passed as
        // a bound parameter.
        answers = SugarRecord.find(Answer.class, "question_id=?", String.valueOf(questionArgs.questionId));
        if (!answers.isEmpty()) {

            final UserPaperAllocated upa = SugarRecord.findById(UserPaperAllocated.class, userPaperId);
            String marked = null;
            // When the record has marks and attempted status is on, the save button is hidden only
            // if a save or review click was recorded and saveButtonClicked is 1. Otherwise it
            // stays visible.
            if (upa.markedAnswers != null) {
                if (LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS") != null && LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS").equalsIgnoreCase(String.valueOf(1))) {
                    if ((LMP.instance.getPreferenceValue("MCQ_MULTIPLE_SAVE_BUTTON_CLICK") != null && LMP.instance.getPreferenceValue("MCQ_MULTIPLE_SAVE_BUTTON_CLICK").equalsIgnoreCase("true")) || (LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK") != null && LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK").equalsIgnoreCase(String.valueOf(1)))) {
                        saveButton.setVisibility(View.GONE);

                        if (upa.saveButtonClicked == 1) {
                            saveButton.setVisibility(View.GONE);
                        } else saveButton.setVisibility(View.VISIBLE);

                    } else {
                        saveButton.setVisibility(View.VISIBLE);
                    }
                }
                marked = upa.markedAnswers;
            } else {
                // No marks yet, but attempted status is on: the save button is shown so the first
                // answer can be saved.
                if (LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS") != null && LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS").equalsIgnoreCase(String.valueOf(1))) {
                    saveButton.setVisibility(View.VISIBLE);
                }
            }
            for (final Answer answer : answers) {

                final AnswerItem item = new AnswerItem();
                item.id = answer.getId();
                item.text = answer.text;

                PaperSync.hasMultimedia(item.id, 1, 0);
                // marked is null when the record has no marks. Every option then takes the
                // unmarked path further down.
                if (marked != null) {
                    if (AppUtils.isAnswerMarked(answer, marked)) {
                        item.selected = true;


                        // After a recorded save, a marked option whose correctAnswers is "1" gets
                        // resultStatus 1, and one whose flag is "0" gets resultStatus 2. Both get
                        // answerStatus 1.
                        if (LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS") != null && LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS").equalsIgnoreCase(String.valueOf(1))) {
                            if ((LMP.instance.getPreferenceValue("MCQ_MULTIPLE_SAVE_BUTTON_CLICK") != null && LMP.instance.getPreferenceValue("MCQ_MULTIPLE_SAVE_BUTTON_CLICK").equalsIgnoreCase("true")) || (LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK") != null && LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK").equalsIgnoreCase(String.valueOf(1)))) {
                                if (upa.saveButtonClicked == 1) {
                                    item.resultStatus = 0;

                                    if (AppUtils.isAnswerMarked(answer, marked)) {
                                        item.selected = true;

                                        correctAnswer = answer.correctAnswers;
                                        if (correctAnswer != null && correctAnswer.equalsIgnoreCase("1")) {
                                            item.resultStatus = 1;
                                            item.answerStatus = 1;
                                        } else if (correctAnswer != null && correctAnswer.equalsIgnoreCase("0")) {
                                            item.resultStatus = 2;
                                            item.answerStatus = 1;
                                        }
                                    }

                                }
                            }
                        }

                        // A review click applies the same result coloring to marked options
                        // whether or not saveButtonClicked is set, and it reveals
                        // viewRecyclerHide.
                        if (LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK") != null && LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK").equalsIgnoreCase(String.valueOf(1))) {
                            correctAnswer = answer.correctAnswers;
                            if (correctAnswer != null && correctAnswer.equalsIgnoreCase("1")) {
                                item.resultStatus = 1;
                                item.answerStatus = 1;
                            } else if (correctAnswer != null && correctAnswer.equalsIgnoreCase("0")) {
                                item.resultStatus = 2;
                                item.answerStatus = 1;
                            }
                            viewRecyclerHide.setVisibility(View.VISIBLE);
                        }

                    } else {
                        item.selected = false;
                        if (LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS") != null && LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS").equalsIgnoreCase(String.valueOf(1))) {
                            // After a recorded save, an unmarked option gets answerStatus 0. Its
                            // resultStatus becomes 1 only when correctAnswers is "1", which flags
                            // a correct option that was missed.
                            if ((LMP.instance.getPreferenceValue("MCQ_MULTIPLE_SAVE_BUTTON_CLICK") != null && LMP.instance.getPreferenceValue("MCQ_MULTIPLE_SAVE_BUTTON_CLICK").equalsIgnoreCase("true")) || (LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK") != null && LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK").equalsIgnoreCase(String.valueOf(1)))) {
                                if (upa.saveButtonClicked == 1) {
                                    item.resultStatus = 0;
                                    correctAnswer = answer.correctAnswers;
                                    item.answerStatus = 0;
                                    if (correctAnswer != null && correctAnswer.equalsIgnoreCase("1")) {
                                        item.resultStatus = 1;
                                    }

                                }
                            }
                        }
                        // In review, an unmarked option is reset to 0/0. Its resultStatus is
                        // raised to 1 only when it was a correct option.
                        if (LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK") != null && LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK").equalsIgnoreCase(String.valueOf(1))) {
                            correctAnswer = answer.correctAnswers;
                            item.resultStatus = 0;
                            item.answerStatus = 0;
                            if (correctAnswer != null && correctAnswer.equalsIgnoreCase("1")) {
                                item.resultStatus = 1;
                            }
                            viewRecyclerHide.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    // With no marks at all, review shows each correct option with resultStatus 1
                    // and answerStatus 1. All other options keep their defaults.
                    item.selected = false;
                    if (LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK") != null && LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK").equalsIgnoreCase(String.valueOf(1))) {
                        correctAnswer = answer.correctAnswers;
                        if (correctAnswer != null && correctAnswer.equalsIgnoreCase("1")) {
                            item.resultStatus = 1;
                            item.answerStatus = 1;
                        }
                        viewRecyclerHide.setVisibility(View.VISIBLE);
                    }

                }

                // Each item gets its own media list. The mediaItems field is reassigned on every
                // pass and ends up holding the last answer's list.
                item.mediaItems = mediaItems = PaperSync.getPaperMedia(answer.getId(), 1, 0);

                questionItems.add(item);
            }
            // Feedback appears only with attempted status on, a save or review click recorded, and
            // saveButtonClicked equal to 1 on the record.
            if ((LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS") != null && LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS").equalsIgnoreCase(String.valueOf(1))) && ((LMP.instance.getPreferenceValue("MCQ_MULTIPLE_SAVE_BUTTON_CLICK") != null && LMP.instance.getPreferenceValue("MCQ_MULTIPLE_SAVE_BUTTON_CLICK").equalsIgnoreCase("true")) || (LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK") != null && LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK").equalsIgnoreCase(String.valueOf(1)))) && (upa.saveButtonClicked == 1)) {

                // The answer counts as right only if every option's correctness matches the stored correct flag.
                boolean check = true;
                // The Random returned here picks the feedback message below.
                rand = AppUtils.showFeedback(answerToast, 0);
                for (int i = 0; i < questionItems.size(); i++) {
                    AnswerItem item1 = questionItems.get(i);
                    String correctAns = String.valueOf(item1.answerStatus);
                    Answer ansOfQues = answers.get(i);

                    // Each option's answerStatus, as text, is compared with its stored flag. For
                    // example, a marked correct option gives "1" against "1" and matches. A marked
                    // wrong option gives "1" against "0", and an unmarked correct option gives "0"
                    // against "1"; either mismatch makes the whole answer wrong.
                    if (correctAns.equalsIgnoreCase(ansOfQues.correctAnswers)) {
                        check = check & true;
                    } else {
                        check = check & false;
                    }
                }
                if (check) {
                    // Picks a message at a random index from 0 up to the array length minus one.
                    // An empty array makes nextInt throw IllegalArgumentException.
                    String textAnswerToast = correctToastMessages[rand.nextInt(correctToastMessages.length)];
                    answerToast.setText(textAnswerToast);
                } else {
                    String textAnswerToast = wrongToastMessages[rand.nextInt(wrongToastMessages.length)];
                    answerToast.setText(textAnswerToast);
                }
                viewRecyclerHide.setVisibility(View.VISIBLE);

            }
            // A single full refresh after all options have been built.
            answerAdapter.notifyDataSetChanged();

        }

        // When assessmentUiType is "1", the host is cast to AssessmentActivityChromium without
        // checking activityName. A different host makes this cast throw ClassCastException.
        if (LMP.instance.getPreferenceValue("assessmentUiType") != null && LMP.instance.getPreferenceValue("assessmentUiType").equalsIgnoreCase("1")) {
            ((AssessmentActivityChromium) activity).viewsBound = true;
        } else {

            if (activityName.equalsIgnoreCase("AssessmentActivity")) {
                ((AssessmentActivity) activity).isLayoutReady = true;
            }
        }
        // In review mode a PostReviewPaperActivity host also gets its ready flag set. This is
        // checked separately from the flags above.
        if (LMP.instance.getPreferenceValue("REVIEW_POST_PAPER") != null && LMP.instance.getPreferenceValue("REVIEW_POST_PAPER").equalsIgnoreCase(String.valueOf(1))) {
            if (activityName.equalsIgnoreCase("PostReviewPaperActivity")) {
                ((PostReviewPaperActivity) activity).ready = true;
            }
        }

        // The save button gets a click handler only when attempted status is on.
        if (LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS") != null && LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS").equalsIgnoreCase(String.valueOf(1))) {
            saveButton.setOnClickListener(new SaveClickListener(this));
        }
    }

    /**
     * Left empty, although the media adapter calls it on every bind.
     */
    @Override
    public void onMediaSelected(int mediaType, long mediaId) {

    }

    @Override
    public void onMediaChosen(int mediaType, long mediaId) {
        // Forwards the choice by the same rules as the ready flags in onViewCreated: the Chromium
        // host when assessmentUiType is "1", otherwise an AssessmentActivity matched by class
        // name, and in review a PostReviewPaperActivity as well.
        if (LMP.instance.getPreferenceValue("assessmentUiType") != null && LMP.instance.getPreferenceValue("assessmentUiType").equalsIgnoreCase("1")) {
            ((AssessmentActivityChromium) activity).onMediaChosen(mediaType, mediaId);
        } else {

            if (activityName.equalsIgnoreCase("AssessmentActivity")) {
                ((AssessmentActivity) activity).onMediaChosen(mediaType, mediaId);
            }
        }
        if (LMP.instance.getPreferenceValue("REVIEW_POST_PAPER") != null && LMP.instance.getPreferenceValue("REVIEW_POST_PAPER").equalsIgnoreCase(String.valueOf(1))) {
            if (activityName.equalsIgnoreCase("PostReviewPaperActivity")) {
                ((PostReviewPaperActivity) activity).onMediaChosen(mediaType, mediaId);
            }
        }

    }

}
