/*
 * Shows one free-text question and keeps its answer in the UserPaperAllocated record named by the
 * "upa_id" argument. onCreate reads that id. onCreateView chooses one of two layouts from the
 * assessmentUiType preference. onViewCreated sets the host activity's readiness flag and puts any
 * stored answer back into the field. getLabel reads the current text, writes it to the record and
 * saves it, then returns it, so each call also stores the answer. In post-paper review inside
 * PostReviewPaperActivity, a restored answer cannot be edited.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.assessment.descriptive;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.AssessmentActivityChromium;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.postReviewPaper.PostReviewPaperActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserPaperAllocated;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import unnamed.BaseSyncFragment;
import unnamed.Labeled;

public class DescriptiveFragment extends BaseSyncFragment implements Labeled
{
    /**
     * The generated DescriptiveFragment_ViewBinding assigns this field, and both getLabel and
     * onViewCreated read it, so it must be bound before either runs.
     */
    @BindView(R.id.descriptiveAnswer)
    public EditText mDescriptiveAnswerEditText;
    /**
     * Row id of the UserPaperAllocated record. It stays 0 when the fragment gets no arguments.
     */
    public long userPaperAllocatedId;

    public Activity hostActivity;
    /**
     * Simple class name of the host, compared ignoring case against activity names to choose which
     * readiness flag to set.
     */
    public String hostActivityName;

    @Override
    public void onCreate(Bundle savedInstanceState)
    { 
        //set before the base class's onCreate runs
        this.syncStarted = true;
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        //read the upa_id, if arguments were passed
        if(args == null) return;
        // Bundle.getLong gives 0 when the "upa_id" key is absent.
        userPaperAllocatedId = args.getLong("upa_id");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The null check comes before equalsIgnoreCase because the preference may be unset. Only
        // the value "1", in any case, selects the chromium layout. Any other value, or none, falls
        // back to the standard one.
        if(LMP.instance.getPreferenceValue("assessmentUiType")!=null &&
                LMP.instance.getPreferenceValue("assessmentUiType").equalsIgnoreCase("1")){
            return inflater.inflate(R.layout.fragment_descriptive_chromium, container, false);
        }
        return inflater.inflate(R.layout.fragment_descriptive, container, false);
    }

    @Override
    public String getLabel()
    {
        // Trimming means surrounding spaces are never stored: "  answer \n" is saved and returned
        // as "answer".
        String answerText = mDescriptiveAnswerEditText.getText().toString().trim();
        UserPaperAllocated upa = UserPaperAllocated.findById(UserPaperAllocated.class, userPaperAllocatedId);
        // When no record matches the id, nothing is saved, but the text is still returned.
        if(upa!=null){
            upa.markedAnswers = answerText;
            upa.save();
        }
        return answerText;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hostActivity = getActivity();
        if(hostActivity!=null){
            hostActivityName = hostActivity.getClass().getSimpleName();
        }
        // In chromium mode the host is cast to AssessmentActivityChromium and marked viewsBound.
        // Otherwise isLayoutReady is set only when the host's name matches AssessmentActivity.
        if(LMP.instance.getPreferenceValue("assessmentUiType")!=null &&
                LMP.instance.getPreferenceValue("assessmentUiType").equalsIgnoreCase("1")){
            ((AssessmentActivityChromium)hostActivity).viewsBound=true;
        }else{
            if(hostActivityName.equalsIgnoreCase("AssessmentActivity")){
                AssessmentActivity assessmentActivity =((AssessmentActivity)hostActivity);
                assessmentActivity.isLayoutReady = true;
            }
        }

        // The review screen is marked ready only when REVIEW_POST_PAPER is "1" and the host is
        // PostReviewPaperActivity.
        if(LMP.instance.getPreferenceValue("REVIEW_POST_PAPER")!=null && LMP.instance.getPreferenceValue("REVIEW_POST_PAPER").equalsIgnoreCase(String.valueOf(1))){
            if(hostActivityName.equalsIgnoreCase("PostReviewPaperActivity")){
                PostReviewPaperActivity postReviewPaperActivity = ((PostReviewPaperActivity)hostActivity);
                postReviewPaperActivity.ready = true;
            }
        }

        UserPaperAllocated upa =
                UserPaperAllocated.findById(UserPaperAllocated.class, userPaperAllocatedId);
        // A missing record is treated the same as a record with no stored answer, so the field
        // stays empty.
        String markedAnswers = upa!=null ? upa.markedAnswers : null;
        //if an earlier response was stored, show it
        if(markedAnswers!=null){
            mDescriptiveAnswerEditText.setText(markedAnswers);
            // Locking applies only when an answer was restored, so an unanswered question stays
            // editable even in review.
            if(LMP.instance.getPreferenceValue("REVIEW_POST_PAPER")!=null && LMP.instance.getPreferenceValue("REVIEW_POST_PAPER").equalsIgnoreCase(String.valueOf(1))){
                if(hostActivityName.equalsIgnoreCase("PostReviewPaperActivity")){
                    mDescriptiveAnswerEditText.setEnabled(false);
                }
            }
        }
    }
}
