/*
 * Shows one fill-in-the-blank question, stores the response as JSON under the key "foo" in a
 * UserPaperAllocated record, and can grade it right away. onCreateView chooses a layout from
 * assessmentUiType. onViewCreated looks up the views, loads the message arrays and the record,
 * restores and optionally grades the stored response, then sets the host's readiness flags. When
 * ATTEMPTED_QUESTION_STATUS is "1", a save button stores the response and grades it against
 * correctAnswers, ignoring case: the field turns green or red and, on a miss, shows the correct
 * answer. getLabel only returns the JSON; it does not save it.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.assessment.fitb;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivityChromium;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.postReviewPaper.PostReviewPaperActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserPaperAllocated;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseSyncFragment;
import unnamed.Labeled;

public class FitbFragment extends BaseSyncFragment implements Labeled
{
    /**
     * Bound by FitbFragment_ViewBinding, and assigned again by findViewById in onViewCreated, so
     * both point to the same view.
     */
    @BindView(R.id.fitbResponse)
    public EditText mFitbResponseEditText;
    /**
     * Visible only when ATTEMPTED_QUESTION_STATUS is "1"; it is hidden again once a response has
     * been graded.
     */
    public RobotoTextView saveButton;
    public long userPaperAllocatedId;
    /**
     * Read-only field that shows the stored correct answer, with a green background, when the
     * response does not match.
     */
    public EditText wrongAnswerEditText;
    /**
     * A text view inside the layout, not an android Toast, that shows one feedback message picked
     * at random.
     */
    public RobotoTextView answerToast;
    /**
     * Pools of praise and feedback messages loaded from string arrays; each graded response shows
     * one entry at random.
     */
    public String[] correctAnswersToasts, wrongAnswersToasts;
    public Activity hostActivity;
    public String hostActivityName;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        //set before the base class's onCreate runs
        this.syncStarted = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if(LMP.instance.getPreferenceValue("assessmentUiType")!=null &&
                LMP.instance.getPreferenceValue("assessmentUiType").equalsIgnoreCase("1")){
            return inflater.inflate(R.layout.fragment_fitb_chromium, container, false);
        }
        return inflater.inflate(R.layout.fragment_fitb, container, false);
    }

    @Override
    public String getLabel()
    {
        // Trimmed, then wrapped as JSON: "Paris " becomes {"foo":"Paris"}.
        String chosenAnswerText = mFitbResponseEditText.getText().toString().trim();
        JSONObject jsonObj = new JSONObject();
        try
        {
            jsonObj.put("foo", chosenAnswerText);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        jsonObj.toString();
        return jsonObj.toString();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hostActivity = getActivity();
        if(hostActivity!=null){
            hostActivityName = hostActivity.getClass().getSimpleName();
        }
        // R.id.saveButton, R.id.wrongAnswer and R.id.answerToast are not bound by the binding
        // class, so they are looked up here.
        mFitbResponseEditText = (EditText)view.findViewById(R.id.fitbResponse);
        saveButton = (RobotoTextView)view.findViewById(R.id.saveButton);
        wrongAnswerEditText = (EditText)view.findViewById(R.id.wrongAnswer);
        answerToast = (RobotoTextView)view.findViewById(R.id.answerToast);
        Resources res = getResources();
        correctAnswersToasts = res.getStringArray(R.array.correct_answers_toast);
        wrongAnswersToasts = res.getStringArray(R.array.wrong_answers_toast);
        mFitbResponseEditText.setHint(LMP.translate("For above blank, type your answer here ...."));
        // The record id is read here rather than in onCreate; with no arguments it stays 0.
        Bundle args = getArguments();
        if(args!=null){
            userPaperAllocatedId = args.getLong("upa_id");
        }
        // Declared final so the save listener can read and save the same record instance.
        final UserPaperAllocated upa = UserPaperAllocated.findById(UserPaperAllocated.class, userPaperAllocatedId);
        String markedAnswers = upa.markedAnswers;
        if(markedAnswers!=null){
            try{
                // markedAnswers must be a JSON object. Plain text throws here and is caught below,
                // leaving the field empty, but the readiness flags further down are still set.
                JSONObject jObj = new JSONObject(markedAnswers);
                String value ;
                if(jObj.has("foo")){
                        value = jObj.getString("foo");
                        mFitbResponseEditText.setText(value);
                    // With a stored response in attempted mode, grading runs again on load, so a
                    // revisited question shows its earlier result.
                    if(LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS")!=null &&
                            LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS").equalsIgnoreCase(String.valueOf(1))){
                            saveButton.setVisibility(View.VISIBLE);
                            // A stored empty string counts as unattempted: a prompt is shown and
                            // the save button stays available.
                            if(mFitbResponseEditText.getText().toString().isEmpty()){
                                String correctAnswerStatus = LMP.translate(getString(R.string.please_attempt_the_question));
                                Toast.makeText(hostActivity, correctAnswerStatus, Toast.LENGTH_LONG).show();
                            }else{
                                String answerChosen = mFitbResponseEditText.getText().toString();
                                String correctAnswer = upa.correctAnswers;
                                // Without a stored correct answer, nothing is graded and the field
                                // stays editable with the save button showing.
                                if(correctAnswer!=null){
                                    // The match ignores case but not spaces; responses saved
                                    // through the button were already trimmed. For example,
                                    // correct "Paris" and response "paris" turn the field green.
                                    if(correctAnswer.equalsIgnoreCase(answerChosen)){
                                        mFitbResponseEditText.setBackgroundResource(R.drawable.assessment_background_green_color_shape);
                                        answerToast.setVisibility(View.VISIBLE);
                                        Random r = new Random();
                                        String message = correctAnswersToasts[r.nextInt(correctAnswersToasts.length)];
                                        answerToast.setText(message);
                                    }else{
                                        mFitbResponseEditText.setBackgroundResource(R.drawable.assessment_background_red_color_shape);
                                        answerToast.setVisibility(View.VISIBLE);
                                        Random r = new Random();
                                        String message = wrongAnswersToasts[r.nextInt(wrongAnswersToasts.length)];
                                        answerToast.setText(message);
                                        wrongAnswerEditText.setVisibility(View.VISIBLE);
                                        wrongAnswerEditText.setText(correctAnswer);
                                        wrongAnswerEditText.setEnabled(false);
                                        wrongAnswerEditText.setBackgroundResource(R.drawable.assessment_background_green_color_shape);
                                    }
                                    // Locking the field and hiding the button stops a graded
                                    // response from being saved again.
                                    mFitbResponseEditText.setEnabled(false);
                                    saveButton.setVisibility(View.GONE);
                                }
                            }

                    }
                    // Review mode grades without a feedback message and clears the hint. It is
                    // checked separately from the branch above, so both can apply.
                    if(LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK")!=null &&
                            LMP.instance.getPreferenceValue("REVIEW_POST_PAPER_BUTTON_CLICK").equalsIgnoreCase(String.valueOf(1))){

                        String answerChosen = mFitbResponseEditText.getText().toString();
                        String correctAnswer = upa.correctAnswers;
                        if(correctAnswer!=null){
                        if(correctAnswer.equalsIgnoreCase(answerChosen)){
                            mFitbResponseEditText.setBackgroundResource(R.drawable.assessment_background_green_color_shape);
                        }else{
                            mFitbResponseEditText.setBackgroundResource(R.drawable.assessment_background_red_color_shape);
                            wrongAnswerEditText.setVisibility(View.VISIBLE);
                            wrongAnswerEditText.setText(correctAnswer);
                            wrongAnswerEditText.setEnabled(false);
                            wrongAnswerEditText.setBackgroundResource(R.drawable.assessment_background_green_color_shape);
                        }
                        mFitbResponseEditText.setEnabled(false);
                        mFitbResponseEditText.setHint("");
                    }
                    }
                }
            }catch(JSONException jse){
                jse.printStackTrace();
            }
        }else{
            // With no stored response, attempted mode just offers the save button for a first
            // attempt.
            if(LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS")!=null &&
                    LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS").equalsIgnoreCase(String.valueOf(1))){
                saveButton.setVisibility(View.VISIBLE);
            }
        }
        // Sets the same readiness flags as the descriptive fragment: viewsBound in chromium mode,
        // otherwise isLayoutReady for an AssessmentActivity host.
        if(LMP.instance.getPreferenceValue("assessmentUiType")!=null &&
                LMP.instance.getPreferenceValue("assessmentUiType").equalsIgnoreCase("1")){
            ((AssessmentActivityChromium)hostActivity).viewsBound=true;
        }else{
            if(hostActivityName.equalsIgnoreCase("AssessmentActivity")){
                AssessmentActivity assessmentActivity =((AssessmentActivity)hostActivity);
                assessmentActivity.isLayoutReady = true;
            }
        }

        if(LMP.instance.getPreferenceValue("REVIEW_POST_PAPER")!=null && LMP.instance.getPreferenceValue("REVIEW_POST_PAPER").equalsIgnoreCase(String.valueOf(1))){
            if(hostActivityName.equalsIgnoreCase("PostReviewPaperActivity")){
                PostReviewPaperActivity postReviewPaperActivity = ((PostReviewPaperActivity)hostActivity);
                postReviewPaperActivity.ready = true;
            }
        }
        if(LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS")!=null &&
                LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS").equalsIgnoreCase(String.valueOf(1))){
                // The listener is registered only in attempted mode, which matches when the button
                // is shown.
                saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String answerChosen = mFitbResponseEditText.getText().toString().trim();
                        // This check uses trimmed text, so a response of only spaces counts as
                        // empty.
                        if(answerChosen.isEmpty()){
                            String message = LMP.translate(getString(R.string.please_answer_this_question));
                            Toast.makeText(hostActivity, message, Toast.LENGTH_LONG).show();
                        }else {
                            // Stays "" if building the JSON fails, and that empty value is then
                            // saved.
                            String answer = "";
                            JSONObject jObj = new JSONObject();
                            try{
                                jObj.put("foo",answerChosen);
                                answer = jObj.toString();
                            }catch (JSONException jse){
                                jse.printStackTrace();
                            }
                            // The response is saved before grading, so it stays stored even when
                            // there is no correct answer to grade against.
                            upa.markedAnswers = answer;
                            upa.save();
                            mFitbResponseEditText.setEnabled(false);
                            saveButton.setVisibility(View.GONE);
                            String correctAnswer = upa.correctAnswers;
                            // With no correct answer the response is saved and locked but gets no
                            // colour or message.
                            if(correctAnswer!=null){
                            if(correctAnswer.equalsIgnoreCase(answerChosen)){
                                mFitbResponseEditText.setBackgroundResource(R.drawable.assessment_background_green_color_shape);
                                answerToast.setVisibility(View.VISIBLE);
                                // nextInt(length) gives an index from 0 to length-1: for a
                                // 4-message array, 0 through 3.
                                Random r = new Random();
                                String message = correctAnswersToasts[r.nextInt(correctAnswersToasts.length)];
                                answerToast.setText(message);
                            }else{
                                mFitbResponseEditText.setBackgroundResource(R.drawable.assessment_background_red_color_shape);
                                answerToast.setVisibility(View.VISIBLE);
                                Random r = new Random();
                                String message = wrongAnswersToasts[r.nextInt(wrongAnswersToasts.length)];
                                answerToast.setText(message);
                                wrongAnswerEditText.setVisibility(View.VISIBLE);
                                wrongAnswerEditText.setText(correctAnswer);
                                wrongAnswerEditText.setEnabled(false);
                                wrongAnswerEditText.setBackgroundResource(R.drawable.assessment_background_green_color_shape);
                            }
                            }
                        }
                    }
                });
        }
    }
}
