/*
 * Shows one single-choice question as a list of answer rows, rebuilt from stored Question, Answer
 * and UserPaperAllocated records each time the view is created. onCreate reads the question and
 * allocation ids from the arguments. onViewCreated loads the answers, restores earlier marks and,
 * under several preference flags, sets row statuses, the save button and feedback text, then tells
 * the host activity its views are ready. toggleAnswer keeps at most one row selected, getLabel
 * turns the selection into JSON, and media taps go to the host.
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
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Question;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserPaperAllocated;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class McqSingleFragment extends BaseSyncFragment implements RadioOptionAdapter.OptionListener, Labeled, MediaButtonsAdapter.MediaClickListener
{
    /**
     * Built in onCreate from the question_id and upa_id arguments.
     */
    public QuestionArgs    questionArgs;
    /**
     * One item per Answer, in the same order as answers; toggleAnswer reads both lists by the same
     * index, so they must stay aligned.
     */
    public List<AnswerItem> answerItems;
    public RadioOptionAdapter answerAdapter;
    public List<Answer> answers;
    /**
     * Reassigned for each answer in onViewCreated, so after loading it refers to the last answer's
     * media list.
     */
    public List<MediaItem> mediaItems;
    public MediaButtonsAdapter mediaAdapter;
    public RecyclerView mediaRecycler;
    public RecyclerView.LayoutManager mediaLayoutManager;
    public RobotoTextView mediaTextView;
    public Activity activity ;
    /**
     * lastCorrectAnswers holds the correctAnswers text of the answer handled most recently, and
     * later steps of the same pass read it. The markedAnswers field is only set in toggleAnswer.
     */
    public String lastCorrectAnswers,activityName,markedAnswers;
    /**
     * Id of the UserPaperAllocated record whose marked answers and save state this fragment reads.
     */
    public long upaId;

    public RobotoTextView answerToast;
    /**
     * Feedback texts; one entry is picked at random for a correct or a wrong answer.
     */
    public String[] correctToasts;
    public String[] wrongToasts;
    public RobotoTextView saveButton;
    /**
     * Made visible whenever rows are shown in a review or saved state.
     */
    public View recyclerHideView;

    @Override
    public void onCreate(Bundle args)
    {
        syncStarted = true;
        super.onCreate(args);
        // Without arguments, questionArgs stays null. getLabel and onViewCreated dereference it, so
        // both need this method to have run with arguments present.
        if (getArguments() == null)
        {
            return;
        }
        // A missing key reads as 0 from the Bundle.
        long questionId = getArguments().getLong("question_id");
        upaId = getArguments().getLong("upa_id");
        questionArgs = new QuestionArgs(questionId, upaId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without attaching; the framework attaches the returned view.
        return inflater.inflate(R.layout.fragment_mcq_single, container, false);
    }

    @Override
    public String getLabel()
    {
        QuestionArgs questionArgs = this.questionArgs;
        List<AnswerItem> answerItems = this.answerItems;
        // Throws NullPointerException when questionArgs was never set (no arguments), before any
        // answer is read.
        Objects.requireNonNull(questionArgs);
        // object stays null until a selected item is found, so with no selection the label is
        // null.
        JSONObject object = null;
        for (int a = 0; a < answerItems.size(); a++)
        {
            AnswerItem item = answerItems.get(a);
            if (item.selected)
            {
                if (object == null) object = new JSONObject();
                try
                {
                    // Each selected id is both key and value, so a selected answer with id 42
                    // gives {"42":42}.
                    object.put(String.valueOf(item.id), item.id);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
        String str = null;
        if (object != null)
        {
            object.toString();
            str = object.toString();
        }
        return str;
    }

    //press the answer options (toggle the option select)
    public void toggleAnswer(int position)
    {
        final AnswerItem item = answerItems.get(position);
        // Tapping the selected option deselects it, so no selection at all is possible.
        item.selected = !item.selected;

        // Clearing every other item keeps at most one option selected.
        for (int p = 0; p < answerItems.size(); ++p)
        {
            if (p != position)
            {
                answerItems.get(p).selected = false;
                answerAdapter.notifyItemChanged(p);
            }
        }
        // Refreshes the tapped row after the others were reset.
        answerAdapter.notifyItemRangeChanged(position, 1);
        // Statuses are recomputed only in post-paper review mode, and from the stored marked
        // answers rather than the tap just made.
        if(LMP.instance.getPreferenceValue("REVIEW_POST_PAPER")!= null && LMP.instance.getPreferenceValue("REVIEW_POST_PAPER").equalsIgnoreCase( String.valueOf(1)))
        {
            if (answers.isEmpty())
            {
                return;
            }
            // Reloads the record on each tap; a null markedAnswers there keeps the value read on
            // an earlier tap.
            UserPaperAllocated upa = SugarRecord.findById(UserPaperAllocated.class, upaId);
            String markedAnswers1 = upa.markedAnswers;
            if (markedAnswers1 != null)
            {
                markedAnswers = markedAnswers1;
            }

            // Status 1 flags an answer whose correctAnswers is "1", status 2 a marked one whose
            // correctAnswers is "0". Marking a wrong option gives it 2 while the right one gets 1.
            // With markedAnswers null every status stays 0.
            for (int a = 0; a < answers.size(); a++)
            {
                Answer answer = answers.get(a);
                AnswerItem answerItem = answerItems.get(a);
                answerItem.status = 0;
                if (markedAnswers != null)
                {
                    if (AppUtils.isAnswerMarked(answer, markedAnswers) )
                    {
                        lastCorrectAnswers = answer.correctAnswers;
                        if (lastCorrectAnswers != null && lastCorrectAnswers.equalsIgnoreCase("1"))
                        {
                            answerItem.status = 1;
                        }
                        if (lastCorrectAnswers != null && lastCorrectAnswers.equalsIgnoreCase("0"))
                        {
                            answerItem.status = 2;
                        }
                    }
                    else
                    {
                        lastCorrectAnswers = answer.correctAnswers;
                        if (lastCorrectAnswers != null && lastCorrectAnswers.equalsIgnoreCase("1"))
                        {
                            answerItem.status = 1;
                        }
                    }
                }
            }
            answerAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onViewCreated(View root, Bundle savedInstanceState)
    {
        // Must run after onCreate, because it reads questionArgs and upaId.
        super.onViewCreated(root, savedInstanceState);

        // activityName stays null without a host activity, and the host checks at the end call
        // equalsIgnoreCase on it.
        activity =  getActivity();
        if(activity != null)
        {
            activityName = activity.getClass().getSimpleName();
        }
        answerItems = new ArrayList<>();
        answerAdapter = new RadioOptionAdapter(answerItems);
        // The fragment receives both the option and the answer callbacks of the adapter.
        answerAdapter.context = getActivity();
        answerAdapter.optionListener = this;
        answerAdapter.answerListener = this;
        RecyclerView recycler = root.findViewById(R.id.recycler_view2);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler.setItemAnimator(new CourseItemAnimator());
        recycler.setAdapter(answerAdapter);
        mediaTextView = (RobotoTextView) root.findViewById(R.id.mediaTextMcqSingle);
        mediaTextView.setVisibility(View.GONE);
        recyclerHideView =  root.findViewById(R.id.viewRecyclerViewHide);
        Resources resources = getResources();
        correctToasts = resources.getStringArray(R.array.correct_answers_toast);
        wrongToasts = resources.getStringArray(R.array.wrong_answers_toast);
        answerToast = root.findViewById(R.id.answerToast);
        saveButton = root.findViewById(R.id.saveButton);

        //Media
        mediaRecycler = root.findViewById(R.id.mediaCardsRecycleViewMCQSingle);

        mediaItems = new ArrayList<>();
        // Media buttons are laid out three per row.
        mediaLayoutManager = new GridLayoutManager(getActivity(), 3);
        mediaAdapter = new MediaButtonsAdapter(mediaItems);
        mediaAdapter.listener = this;

        mediaRecycler.setLayoutManager(mediaLayoutManager);
        mediaRecycler.setAdapter(mediaAdapter);
        mediaRecycler.setVisibility(View.INVISIBLE);

        // questionArgs.questionId serves both as the Question id and as the question_id filter on
        // Answer rows.
        final int shuffleQuestions = SugarRecord.findById(Question.class, questionArgs.questionId).answerShuffle;
        // All Answer rows for the question, in the order the query returns them.
        List<Answer> answersCp = SugarRecord.find(Answer.class,"question_id=?",new String[]{String.valueOf(questionArgs.questionId)});

        // The shuffle happens before the items are built, so answerItems follows the shuffled
        // order. The order is not saved, so each onViewCreated can show a different order.
        if(shuffleQuestions == 1)
        {
            Collections.shuffle(answersCp);
        }
        answers = answersCp;
        // With no answers the list stays empty and no save-button or status logic runs, but the
        // host is still signalled below.
        if (!answers.isEmpty())
        {
            // markedAnswers1 carries the stored marks into the loop below; the local markedAnswers
            // hides the field, which keeps whatever toggleAnswer last set.
            String markedAnswers1 = null;
            UserPaperAllocated upa = SugarRecord.findById(UserPaperAllocated.class, upaId);
            // The UserPaperAllocated row for upaId must exist, as its fields are read directly.
            String markedAnswers = upa.markedAnswers;

            // With attempted-question status on and marks stored, the save button hides once
            // upa.saveButtonClicked is 1 after a save or review click, and shows otherwise. With
            // no marks it shows when that status is on; when the status is off the layout's own
            // visibility stays.
            if (markedAnswers != null)
            {
                markedAnswers1 = markedAnswers;
                if(LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS")!= null && LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS").equalsIgnoreCase( String.valueOf(1)))
                {
                    if ((LMP.instance.getPreferenceValue("MCQ_SINGLE_SAVE_BUTTON_CLICK") != null && LMP.instance.getPreferenceValue("MCQ_SINGLE_SAVE_BUTTON_CLICK").equalsIgnoreCase("true")) || (LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK") != null && LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK").equalsIgnoreCase(String.valueOf(1))))
                    {
                        if(upa.saveButtonClicked == 1)
                        {
                            saveButton.setVisibility(View.GONE);
                        }
                        else
                        {
                            saveButton.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {
                        saveButton.setVisibility(View.VISIBLE);
                    }
                }
            }
            else
            {
                if( LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS") != null &&  LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS").equalsIgnoreCase( String.valueOf(1)))
                {
                    saveButton.setVisibility(View.VISIBLE);

                }

            }
            // Each answer gets one item appended in order, keeping answerItems aligned with
            // answers.
            for (Answer answer : answers)
            {
                AnswerItem item = new AnswerItem();
                item.id = answer.getId();
                item.text = answer.text;
                PaperSync.hasMultimedia(item.id, 1, 0);
                if (markedAnswers1 != null)
                {
                    // A stored mark restores the selection; the blocks below then set the row's
                    // status.
                    if (AppUtils.isAnswerMarked(answer, markedAnswers1))
                    {
                        item.selected = true;

                        if(LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS")!= null && LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS").equalsIgnoreCase( String.valueOf(1)))
                        {
                            if ((LMP.instance.getPreferenceValue("MCQ_SINGLE_SAVE_BUTTON_CLICK") != null && LMP.instance.getPreferenceValue("MCQ_SINGLE_SAVE_BUTTON_CLICK").equalsIgnoreCase("true")) || (LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK") != null && LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK").equalsIgnoreCase(String.valueOf(1))))
                            {
                                // After a save, a marked answer gets status 1 if correctAnswers is
                                // "1" and 2 if "0", so a marked wrong option shows 2.
                                if(upa.saveButtonClicked == 1)
                                {
                                    item.status = 0;
                                    if (markedAnswers1 != null)
                                    {
                                        if (AppUtils.isAnswerMarked(answer, markedAnswers1))
                                        {
                                            item.selected = true;
                                            lastCorrectAnswers = answer.correctAnswers;
                                            if (lastCorrectAnswers != null && lastCorrectAnswers.equalsIgnoreCase("1"))
                                            {
                                                item.status = 1;

                                            }
                                            if (lastCorrectAnswers != null && lastCorrectAnswers.equalsIgnoreCase("0"))
                                            {
                                                item.status = 2;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // In review mode the status is recomputed with the same rule, replacing
                        // any set above, and recyclerHideView is shown.
                        if(LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK") != null && LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK").equalsIgnoreCase(String.valueOf(1)))
                        {
                            item.status = 0;
                            if (markedAnswers1 != null)
                            {
                                if (AppUtils.isAnswerMarked(answer, markedAnswers1))
                                {

                                    lastCorrectAnswers = answer.correctAnswers;
                                    if (lastCorrectAnswers != null && lastCorrectAnswers.equalsIgnoreCase("1"))
                                    {
                                        item.status = 1;

                                    }
                                    if (lastCorrectAnswers != null && lastCorrectAnswers.equalsIgnoreCase("0"))
                                    {
                                        item.status = 2;
                                    }
                                }
                            }
                            recyclerHideView.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {
                        // An unmarked answer can only reach status 1, either after a save or in
                        // review mode, so the correct option is flagged even when another was
                        // chosen.
                        item.selected = false;
                        if(LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS")!= null && LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS").equalsIgnoreCase( String.valueOf(1)))
                        {
                            if ((LMP.instance.getPreferenceValue("MCQ_SINGLE_SAVE_BUTTON_CLICK") != null && LMP.instance.getPreferenceValue("MCQ_SINGLE_SAVE_BUTTON_CLICK").equalsIgnoreCase("true")) || (LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK") != null && LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK").equalsIgnoreCase(String.valueOf(1))))
                            {
                                if(upa.saveButtonClicked == 1)
                                {
                                    item.status = 0;
                                    lastCorrectAnswers = answer.correctAnswers;
                                    if (lastCorrectAnswers != null && lastCorrectAnswers.equalsIgnoreCase("1"))
                                    {
                                        item.status = 1;
                                    }
                                }
                            }
                        }
                        if(LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK") != null && LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK").equalsIgnoreCase(String.valueOf(1)))
                        {
                            item.status = 0;
                            lastCorrectAnswers = answer.correctAnswers;
                            if (lastCorrectAnswers != null && lastCorrectAnswers.equalsIgnoreCase("1"))
                            {
                                item.status = 1;
                            }
                            recyclerHideView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                else
                {
                    // Without any stored marks nothing is selected, and only review mode flags the
                    // correct answer.
                    item.selected = false;
                    if(LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK") != null && LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK").equalsIgnoreCase(String.valueOf(1)))
                    {
                        item.status = 0;
                        lastCorrectAnswers = answer.correctAnswers;
                        if (lastCorrectAnswers != null && lastCorrectAnswers.equalsIgnoreCase("1"))
                        {
                            item.status = 1;
                        }
                        recyclerHideView.setVisibility(View.VISIBLE);
                    }
                }
                // After a save, each marked answer rewrites answerToast with a random correct or
                // wrong text according to lastCorrectAnswers, set for this answer earlier in the
                // same pass. The last marked answer's text is what remains; correctAnswers "1"
                // draws from correctToasts.
                if(LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS")!= null && LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS").equalsIgnoreCase( String.valueOf(1)))
                {
                    if ((LMP.instance.getPreferenceValue("MCQ_SINGLE_SAVE_BUTTON_CLICK") != null && LMP.instance.getPreferenceValue("MCQ_SINGLE_SAVE_BUTTON_CLICK").equalsIgnoreCase("true")) || (LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK") != null && LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK").equalsIgnoreCase(String.valueOf(1))))
                    {
                        if(upa.saveButtonClicked == 1)
                        {
                            if (markedAnswers1 != null)
                            {
                                if (AppUtils.isAnswerMarked(answer, markedAnswers1))
                                {
                                    if (item.selected)
                                    {
                                        if (lastCorrectAnswers != null && lastCorrectAnswers.equalsIgnoreCase("1"))
                                        {
                                            // The Random that showFeedback returns picks an index
                                            // below the array length.
                                            Random random = AppUtils.showFeedback(answerToast, 0);
                                            int randomIndex = random.nextInt(correctToasts.length);
                                            String randomStr = correctToasts[randomIndex];
                                            answerToast.setText(randomStr);
                                        }
                                        else
                                        {
                                            Random random = AppUtils.showFeedback(answerToast, 0);
                                            int randomIndex = random.nextInt(wrongToasts.length);
                                            String randomStr = wrongToasts[randomIndex];
                                            answerToast.setText(randomStr);
                                        }
                                    }
                                    else
                                    {
                                        if (lastCorrectAnswers != null && lastCorrectAnswers.equalsIgnoreCase("0"))
                                        {
                                            Random random = AppUtils.showFeedback(answerToast, 0);
                                            int randomIndex = random.nextInt(wrongToasts.length);
                                            String randomStr = wrongToasts[randomIndex];
                                            answerToast.setText(randomStr);
                                        }
                                        else
                                        {
                                            Random random = AppUtils.showFeedback(answerToast, 0);
                                            int randomIndex = random.nextInt(correctToasts.length);
                                            String randomStr = correctToasts[randomIndex];
                                            answerToast.setText(randomStr);
                                        }
                                    }
                                }
                                // Shown for every answer once marks are saved, whether that answer
                                // is marked or not.
                                recyclerHideView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                // Each item keeps its own answer's media list.
                item.mediaItems = mediaItems = PaperSync.getPaperMedia(answer.getId(), 1,  0);
                answerItems.add(item);
            }
            for (int p = 0; p < answerItems.size(); ++p)
            {
                String.valueOf(answerItems.get(p).id);
            }
            // One refresh after all items are added.
            answerAdapter.notifyDataSetChanged();
        }
        // With assessmentUiType "1" the host is cast to AssessmentActivityChromium, so another
        // host class makes the cast throw ClassCastException; otherwise a host named
        // AssessmentActivity is flagged.
        if(LMP.instance.getPreferenceValue("assessmentUiType") != null && LMP.instance.getPreferenceValue("assessmentUiType").equalsIgnoreCase("1"))
        {
            AssessmentActivityChromium assessmentActivityChromium = (AssessmentActivityChromium) activity;
            assessmentActivityChromium.viewsBound = true;
        }
        else if(activityName.equalsIgnoreCase("AssessmentActivity"))
        {
            AssessmentActivity assessmentActivity = (AssessmentActivity) activity;
            assessmentActivity.isLayoutReady = true;
        }
        // Checked on its own, so a post-paper review host is also flagged ready.
        if(LMP.instance.getPreferenceValue("REVIEW_POST_PAPER") != null &&  LMP.instance.getPreferenceValue("REVIEW_POST_PAPER").equalsIgnoreCase( String.valueOf(1)) && activityName.equalsIgnoreCase("PostReviewPaperActivity"))
        {
            PostReviewPaperActivity postReviewPaperActivity = (PostReviewPaperActivity) activity;
            postReviewPaperActivity.ready = true;
        }
        // The save click handler is attached only when attempted-question status is on.
        if( LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS") != null &&  LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS").equalsIgnoreCase( String.valueOf(1)))
        {
            saveButton.setOnClickListener(new SaveClickListener(this));
        }

    }

    /**
     * Forwards to the host using the same selection as the end of onViewCreated. Keep both in step
     * when adding a host.
     */
    @Override
    public void onMediaChosen(int position, long mediaId)
    {

        if(LMP.instance.getPreferenceValue("assessmentUiType") != null && LMP.instance.getPreferenceValue("assessmentUiType").equalsIgnoreCase("1"))
        {
            AssessmentActivityChromium assessmentActivityChromium = (AssessmentActivityChromium) activity;
            assessmentActivityChromium.onMediaChosen(position, mediaId);
        }
        else if(activityName.equalsIgnoreCase("AssessmentActivity"))
        {
            AssessmentActivity assessmentActivity = (AssessmentActivity) activity;
            assessmentActivity.onMediaChosen(position, mediaId);
        }
        if(LMP.instance.getPreferenceValue("REVIEW_POST_PAPER") != null && LMP.instance.getPreferenceValue("REVIEW_POST_PAPER").equalsIgnoreCase(String.valueOf(1)) && activityName.equalsIgnoreCase("PostReviewPaperActivity"))
        {
            PostReviewPaperActivity postReviewPaperActivity = (PostReviewPaperActivity) activity;
            postReviewPaperActivity.onMediaChosen(position, mediaId);
        }
    }

    /**
     * Answer media taps need no handling here.
     */
    @Override
    public void onAnswerMediaChosen(int position, long mediaId)
    {
    }
}
