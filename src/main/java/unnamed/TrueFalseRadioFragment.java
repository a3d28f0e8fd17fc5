/*
 * Shows a true/false question as a radio list and restores its state from stored records. onCreate
 * reads the question and allocated-paper ids from the arguments. onViewCreated loads the
 * question's Answer rows and the UserPaperAllocated record, then turns each answer into an
 * AnswerItem whose selected flag and status come from the stored marked answers and several LMP
 * preference flags; it also sets the feedback text and save button and tells the host activity its
 * views are ready. Taps arrive through toggleOption, which keeps the choice exclusive and
 * recomputes the cleared option's status via loadMarkedStatus, and getLabel reports the current
 * selection as JSON.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives row taps from RadioOptionAdapter2 and, through Labeled, exposes the chosen answer as a
 * string.
 */
public class TrueFalseRadioFragment extends BaseSyncFragment
        implements RadioOptionAdapter2.OptionClickListener , Labeled {

    /**
     * Built in onCreate from the arguments; onViewCreated reads its questionId, so the fragment
     * needs those arguments.
     */
    public QuestionArgs      questionState;
    /**
     * Id of the UserPaperAllocated record; Bundle.getLong yields 0 when upa_id is absent.
     */
    public long               userPaperId;
    public RadioOptionAdapter2 adapter;
    /**
     * Handed to the adapter when it is created and filled afterwards, which is why onViewCreated
     * ends with notifyDataSetChanged.
     */
    public List<AnswerItem>      options;
    public List<Answer>        answers;
    public RobotoTextView answerToast,saveButton;
    public String[] correctToasts;
    public String[] wrongToasts;
    public View recyclerViewHide;
    /**
     * correctAnswers of the answer examined most recently; the feedback step in onViewCreated
     * reads it right after the status branches set it.
     */
    public String currentCorrectAnswers;
    public String activityName;
    /**
     * Written only by loadMarkedStatus; onViewCreated uses a local variable of the same name
     * instead.
     */
    public String markedAnswers;
    public Activity hostActivity;

    // True and false are exclusive: selecting one clears the other
    @Override
    public void toggleOption(int id) {
        // id is a position in options, not an answer id.
        AnswerItem option = options.get(id);
        option.selected = !option.selected;
        int toUpdate = -1;
        // Only a tap that turns an option on clears the other one. Example: with row 0 selected,
        // tapping row 1 selects row 1, clears row 0 and refreshes both rows. Tapping a row that is
        // already selected only turns it off, so toUpdate stays -1.
        if (id == 0 && option.selected) {
            AnswerItem otherOption = options.get(1);
            otherOption.selected = false;
            toUpdate = 1;
            if(option.selected)
            {
                // The cleared option gets its review status recomputed so it can still show as
                // correct or wrong after losing its selection.
                loadMarkedStatus(otherOption);
            }
        } else if (id == 1 && option.selected) {
            AnswerItem otherOption = options.get(0);
            otherOption.selected = false;
            toUpdate = 0;
            if(option.selected) {
                loadMarkedStatus(otherOption);
            }

        }
        // Refreshes just the tapped row; the other row is refreshed only if it was changed.
        adapter.notifyItemRangeChanged(id, 1);
        if(toUpdate != -1) {
            adapter.notifyItemChanged(toUpdate);
        }
    }

    /**
     * Sets option.status from the stored marked answers, using 1 for correct and 2 for
     * marked-and-wrong. It works only while REVIEW_POST_PAPER is "1" and ATTEMPTED_QUESTION_STATUS
     * is not "1"; otherwise the status is left unchanged.
     */
    public final void loadMarkedStatus(AnswerItem option) {
        if(LMP.instance.getPreferenceValue("REVIEW_POST_PAPER")!=null &&
                LMP.instance.getPreferenceValue("REVIEW_POST_PAPER").equalsIgnoreCase(String.valueOf(1))) {
            if (LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS") == null ||
                    !LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS").equalsIgnoreCase(String.valueOf(1))) {
                if (answers.isEmpty()) {
                    return;
                }
                UserPaperAllocated upa = SugarRecord.findById(UserPaperAllocated.class, userPaperId);
                // When the record has no marked answers, the field keeps whatever an earlier call
                // stored.
                if (upa.markedAnswers != null) {
                    markedAnswers = upa.markedAnswers;
                }
                // Only the answer behind option writes its status. An answer whose correctAnswers is
                // neither "1" nor "0" leaves the earlier status in place.
                for (Answer answer : answers) {
                    if (!answer.getId().equals(option.id)) {
                        continue;
                    }
                    // With no marked answers known, no status is written.
                    if (markedAnswers != null) {
                        // Whether the answer was marked is decided by AppUtils.isAnswerMarked
                        // against the stored marked-answers string.
                        if (AppUtils.isAnswerMarked(answer, markedAnswers)) {
                            currentCorrectAnswers = answer.correctAnswers;
                            if (currentCorrectAnswers != null && currentCorrectAnswers.equalsIgnoreCase("1")) {
                                option.status = 1;
                            } else if (currentCorrectAnswers != null && currentCorrectAnswers.equalsIgnoreCase("0")) {
                                option.status = 2;
                            }
                        } else {
                            // An unmarked answer can only gain the correct highlight, never the
                            // wrong one.
                            currentCorrectAnswers = answer.correctAnswers;
                            if (currentCorrectAnswers != null && currentCorrectAnswers.equalsIgnoreCase("1")) {
                                option.status = 1;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This inherited flag is set before super.onCreate runs.
        syncStarted = true;
        super.onCreate(savedInstanceState);

        // Without arguments questionState stays null.
        if (getArguments() == null) {
            return;
        }
        long questionId = getArguments().getLong("question_id");
        userPaperId = getArguments().getLong("upa_id");

        questionState = new QuestionArgs(questionId, userPaperId);
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup parentView, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflator.inflate(R.layout.fragment_tf_radio, parentView, false);
    }

    @Override
    public String getLabel() {
        // This local name hides the answers field; it iterates the AnswerItem rows.
        List<AnswerItem> answers = options;

        // Selected option ids, keyed by their own id
        JSONObject optionObject = null;
        for (int i = 0; i < answers.size(); i++) {
            AnswerItem option = answers.get(i);
            if (option.selected) {
                if (optionObject == null) {
                    optionObject = new JSONObject();
                }
                try {
                    // Key and value are both the option id, so a selected option with id 42 yields
                    // {"42":42}. If put throws, that id is left out.
                    optionObject.put(String.valueOf(option.id), option.id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns null when nothing is selected, rather than an empty object.
        return null != optionObject ? optionObject.toString() : null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // activityName stays null if the fragment is not attached to an activity.
        hostActivity = getActivity();
        if(hostActivity !=null) {
            activityName = hostActivity.getClass().getSimpleName();
        }
        options = new ArrayList<AnswerItem>();
        adapter = new RadioOptionAdapter2(options);
        adapter.clickListener = this;
        // The adapter is attached while options is still empty; rows are added further down.
        RecyclerView list = view.findViewById(R.id.recycler_view1);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setItemAnimator(new CourseItemAnimator());
        list.setAdapter(adapter);
        list.setNestedScrollingEnabled(false);
        Resources res = getResources();
        correctToasts= res.getStringArray(R.array.correct_answers_toast);
        wrongToasts= res.getStringArray(R.array.wrong_answers_toast);
        recyclerViewHide = view.findViewById(R.id.viewRecyclerViewHide);
        answerToast =  view.findViewById(R.id.answerToast);
        saveButton = view.findViewById(R.id.saveButton);
        // One Answer row per option, queried by the question id taken from the arguments.
        answers = SugarRecord.find(
                Answer.class, "question_id=?", String.valueOf(questionState.questionId));
        // With no answers, no rows are built and the save button keeps its layout visibility.
        if (!answers.isEmpty()) {
            String markedAnswers = null;
            UserPaperAllocated upa = SugarRecord.findById(UserPaperAllocated.class, userPaperId);
            if (upa.markedAnswers != null) {
                    markedAnswers = upa.markedAnswers;
                    // While ATTEMPTED_QUESTION_STATUS is "1", the save button is hidden only if a
                    // save or review click flag is set and upa.saveButtonClicked is 1. In every
                    // other case it is shown.
                    if(LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS")!=null &&
                        LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS").equalsIgnoreCase(String.valueOf(1))) {
                     if((LMP.instance.getPreferenceValue("RADIO_SAVE_BUTTON_CLICK")!=null &&
                        LMP.instance.getPreferenceValue("RADIO_SAVE_BUTTON_CLICK").equalsIgnoreCase("true")) ||
                        (LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK")!=null &&
                        LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK").equalsIgnoreCase(String.valueOf(1)))) {
                            if (upa.saveButtonClicked == 1) {
                                saveButton.setVisibility(View.GONE);
                            }else {
                                saveButton.setVisibility(View.VISIBLE);
                            }
                        }else
                        {
                             saveButton.setVisibility(View.VISIBLE);
                        }
             }
         }else
            {
                 // With no marked answers stored, an attempted question still shows the save
                 // button.
                 if (LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS") != null &&
                            LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS").equalsIgnoreCase(String.valueOf(1)))
                 {
                         saveButton.setVisibility(View.VISIBLE);
                 }
            }
        for (Answer answer : answers) {
            AnswerItem option = new AnswerItem();
            option.id = answer.getId();
            option.text = answer.text;
            // status: 1 marks the correct option, 2 a wrongly marked one
            option.status = 0;
            // With marked answers stored, each option's selection mirrors whether its answer was
            // marked.
            if(markedAnswers!=null) {
                if (AppUtils.isAnswerMarked(answer, markedAnswers)) {
                    option.selected = true;
                    // This is the revealed state: the question was attempted, a save or review
                    // click flag is set, and the save was recorded on the paper. In that state
                    // marked answers show correct or wrong.
                    if(LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS")!=null &&
                            LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS").equalsIgnoreCase(String.valueOf(1)) &&
                            ((LMP.instance.getPreferenceValue("RADIO_SAVE_BUTTON_CLICK")!=null &&
                            LMP.instance.getPreferenceValue("RADIO_SAVE_BUTTON_CLICK").equalsIgnoreCase("true")) ||
                                    (LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK")!=null &&
                            LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK").equalsIgnoreCase(String.valueOf(1)))) &&
                            upa.saveButtonClicked == 1) {
                        option.status = 0;
                        if (AppUtils.isAnswerMarked(answer, markedAnswers)) {
                            option.selected = true;
                            currentCorrectAnswers = answer.correctAnswers;
                            if (currentCorrectAnswers != null && currentCorrectAnswers.equalsIgnoreCase("1")) {
                                option.status = 1;
                            } else if (currentCorrectAnswers != null && currentCorrectAnswers.equalsIgnoreCase("0")) {
                                option.status = 2;
                            }
                        }
                    }
                    // In post-paper review, status is recomputed from correctAnswers and the
                    // hidden overlay view is shown, even without a recorded save.
                    if(LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK")!=null &&
                            LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK").equalsIgnoreCase(String.valueOf(1))) {
                            currentCorrectAnswers = answer.correctAnswers;
                            if (currentCorrectAnswers != null && currentCorrectAnswers.equalsIgnoreCase("1")) {
                                option.status = 1;
                            } else if (currentCorrectAnswers != null && currentCorrectAnswers.equalsIgnoreCase("0")) {
                                option.status = 2;
                            }
                                recyclerViewHide.setVisibility(View.VISIBLE);
                    }
                } else {
                    option.selected = false;
                    // Unmarked answers in the revealed state only get the correct highlight, so
                    // the right answer is shown beside a wrong choice.
                    if(LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS")!=null &&
                            LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS").equalsIgnoreCase(String.valueOf(1)) &&
                            ((LMP.instance.getPreferenceValue("RADIO_SAVE_BUTTON_CLICK")!=null &&
                            LMP.instance.getPreferenceValue("RADIO_SAVE_BUTTON_CLICK").equalsIgnoreCase("true")) ||
                                    (LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK")!=null &&
                            LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK").equalsIgnoreCase(String.valueOf(1)))) &&
                            upa.saveButtonClicked == 1) {
                        option.status = 0;
                        currentCorrectAnswers = answer.correctAnswers;
                        if(currentCorrectAnswers!=null&& currentCorrectAnswers.equalsIgnoreCase("1"))
                        {
                            option.status = 1;
                        }
                    }
                    // The same correct-only highlight also applies in post-paper review.
                    if(LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK")!=null &&
                            LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK").equalsIgnoreCase(String.valueOf(1))) {
                            currentCorrectAnswers = answer.correctAnswers;
                            if(currentCorrectAnswers!=null&& currentCorrectAnswers.equalsIgnoreCase("1"))
                             {
                                 option.status = 1;
                             }
                            recyclerViewHide.setVisibility(View.VISIBLE);
                    }
                }
            }else{
                option.selected = false;
                // Nothing was marked, so only the correct answer is highlighted, and only in
                // post-paper review.
                if(LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK")!=null &&
                        LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK").equalsIgnoreCase(String.valueOf(1))) {
                        option.status = 0;
                        currentCorrectAnswers = answer.correctAnswers;
                        if(currentCorrectAnswers!=null&& currentCorrectAnswers.equalsIgnoreCase("1"))
                        {
                            option.status = 1;
                        }
                     recyclerViewHide.setVisibility(View.VISIBLE);
                }
            }
            // Feedback text is set only in the revealed state with marked answers present. For
            // each marked answer it picks a random correct or wrong message, based on that
            // answer's correctAnswers.
            if(LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS")!=null &&
                    LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS").equalsIgnoreCase(String.valueOf(1)) &&
                    ((LMP.instance.getPreferenceValue("RADIO_SAVE_BUTTON_CLICK")!=null &&
                    LMP.instance.getPreferenceValue("RADIO_SAVE_BUTTON_CLICK").equalsIgnoreCase("true")) ||
                            (LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK")!=null &&
                            LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK").equalsIgnoreCase(String.valueOf(1)))) &&
                    upa.saveButtonClicked == 1 && markedAnswers!=null) {
                    if (AppUtils.isAnswerMarked(answer, markedAnswers)) {
                        if(option.selected)
                        {
                            if(currentCorrectAnswers!=null && currentCorrectAnswers.equalsIgnoreCase("1")) {
                                // The generator returned by AppUtils.showFeedback supplies an
                                // index below the array length, so the lookup stays in bounds for
                                // any non-empty array.
                                int index = AppUtils.showFeedback(answerToast, 0).nextInt(correctToasts.length);
                                String getCorrectToast = correctToasts[index];
                                answerToast.setText(getCorrectToast);
                            }else
                            {
                                int index = AppUtils.showFeedback(answerToast, 0).nextInt(wrongToasts.length);
                                String getWrongToast = wrongToasts[index];
                                answerToast.setText(getWrongToast);
                            }
                        }else {
                            // Here "0" picks a wrong message, and any other value picks a correct
                            // one.
                            if(currentCorrectAnswers!=null && currentCorrectAnswers.equalsIgnoreCase("0")) {
                                int index = AppUtils.showFeedback(answerToast, 0).nextInt(wrongToasts.length);
                                String getWrongToast = wrongToasts[index];
                                answerToast.setText(getWrongToast);
                            }else {
                                int index = AppUtils.showFeedback(answerToast, 0).nextInt(correctToasts.length);
                                String getCorrectToast = correctToasts[index];
                                answerToast.setText(getCorrectToast);
                            }
                        }
                    }

                // Shown for every option in the revealed state, whether or not that option was
                // marked.
                recyclerViewHide.setVisibility(View.VISIBLE);
            }
            options.add(option);
        }
            // A single full refresh after all options are added.
            adapter.notifyDataSetChanged();
        }
        if(LMP.instance.getPreferenceValue("assessmentUiType")!=null &&
                LMP.instance.getPreferenceValue("assessmentUiType").equalsIgnoreCase("1")) {
            // When assessmentUiType is "1", the host must be an AssessmentActivityChromium or this
            // cast fails. Setting viewsBound signals that the views are ready.
            AssessmentActivityChromium activity = (AssessmentActivityChromium) hostActivity;
            activity.viewsBound = true;
        }else if(activityName.equalsIgnoreCase("AssessmentActivity"))
        {
            // The host's simple class name selects which readiness flag to set; a subclass with
            // another name is not matched.
            AssessmentActivity activity = (AssessmentActivity) hostActivity;
            activity.isLayoutReady = true;
        }
        if(LMP.instance.getPreferenceValue("REVIEW_POST_PAPER")!=null &&
                LMP.instance.getPreferenceValue("REVIEW_POST_PAPER").equalsIgnoreCase(String.valueOf(1)) &&
                activityName.equalsIgnoreCase("PostReviewPaperActivity"))
        {
            // Review mode sets its own readiness flag, independently of the two branches above.
            PostReviewPaperActivity  activity = (PostReviewPaperActivity) hostActivity;
            activity.ready = true;
        }
        if(LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS")!=null &&
                LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS").equalsIgnoreCase(String.valueOf(1))) {
            // The save listener is attached only while ATTEMPTED_QUESTION_STATUS is "1". It
            // receives this fragment, so it can read the options and getLabel.
            saveButton.setOnClickListener(new SaveClickListener(this));
        }
    }
}
