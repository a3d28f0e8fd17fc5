/*
 * Presents one question at a time in the post-review paper screen. Every UI method casts host to
 * PostReviewPaperActivity. showNextQuestion reads the current question from the loader as JSON. It
 * updates the next-button label, the previous-button visibility, the section name, the count, the
 * text, the type, the note, the question fragment, the media and the tags. It then saves the
 * offset and advances it. Once the last question is shown, the finished flag makes later calls
 * return early. Paper settings and allocations are read from and written to Sugar ORM tables.
 */
package unnamed;

import android.graphics.Color;
import android.text.Html;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.postReviewPaper.PostReviewPaperActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.PaperParameter;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Preference;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserPaperAllocated;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostReviewPresenter implements PaperQuestionLoader.Callback {

    /**
     * The host must be a PostReviewPaperActivity, or each cast below throws ClassCastException.
     */
    public final PostReviewHost host;
    public PaperQuestionLoader loader;
    /**
     * This becomes true when the last question is shown with an exit label, and it blocks further
     * advancing.
     */
    public boolean finished;

    public void showQuestionFragment(int type, long id, long upaId) {
        //This method is responsible for creating fragments according to their types.

        FragmentTransaction fragmentTransaction = ((PostReviewPaperActivity)host).navigator.beginTransaction();
        QuestionFragmentFactory fragmentFactory = new QuestionFragmentFactory();
        Fragment fragment = (Fragment) fragmentFactory.createFragment(type, id, upaId);
        String tag = null;
        // Types 1 and 2 share the tag "mcq". Any type not listed, such as 6, leaves the tag null
        // and the fragment is added untagged.
        switch (type){
            case 1: tag = "mcq";
                break;
            case 2: tag = "mcq";
                break;
            case 4: tag = "fitb";
                break;
            case 5: tag = "descriptive";
                break;
            case 3: tag = "mtf";
                break;
            case 7: tag = "mcq single choice";
                break;
        }
        // replace removes whatever fragment the container currently holds.
        fragmentTransaction.replace(R.id.activity_container_post_review_assessment, fragment, tag);

        fragmentTransaction.setReorderingAllowed(true);
        // commit schedules the transaction; it is applied later on the main thread, not
        // immediately.
        fragmentTransaction.commit();
    }

    public void showSections(long questionId) {
        //This shows the media attached to the question.

        PostReviewPaperActivity activity = ((PostReviewPaperActivity)host);

        List<MediaItem> questionMediaList = PaperSync.getQuestionMediaList(questionId);
        activity.mediaItems = questionMediaList;

        // The adapter keys the media list by the question id as a string.
        activity.mediaAdapter.setItemsWithKey(questionMediaList, String.valueOf(questionId));
        activity.mediaRecyclerView.setVisibility(View.VISIBLE);
    }

    public void showTags( String questionTagData) {
        final PostReviewPaperActivity activity = ((PostReviewPaperActivity)host);
        // With null tag data, nothing is parsed and the tags view is left as it was.
        if (questionTagData != null) {
            try  {
                ArrayList<TagItem> tagItemList = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(questionTagData);
                for(int index=0;index<jsonArray.length();index++){
                    // Each entry must contain both tag_group_name and tag_name, or a JSONException
                    // aborts the method and no tags are shown.
                    JSONObject object = jsonArray.getJSONObject(index);
                    String tagGroupName = object.getString("tag_group_name");
                    String tagName = object.getString("tag_name");
                    TagItem tagItem = new TagItem();
                    tagItem.groupName = tagGroupName;
                    tagItem.name = tagName;
                    tagItemList.add(tagItem);
                }

                List<PaperParameter> paperParameters = SugarRecord.find(PaperParameter.class,
                        "regular_paper_id=?",String.valueOf(activity.paperId));
                // With no parameter record for the paper, the tags are parsed but never displayed.
                if (paperParameters == null) {
                    return;
                }
                if (paperParameters.size() == 0) {
                    return;
                }
                // Only the first matching record is consulted, and its showTags must equal "1",
                // ignoring case. Otherwise the view's visibility is not changed.
                if (paperParameters.get(0).showTags.equalsIgnoreCase(String.valueOf(1))) {
                    activity.tagRecyclerView.setVisibility(View.VISIBLE);
                    TagAdapter tagAdapter = new TagAdapter(tagItemList);
                    activity.tagRecyclerView.setHasFixedSize(true);
                    activity.tagRecyclerView.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false));
                    activity.tagRecyclerView.setAdapter(tagAdapter);
                }

            } catch (Exception e) {
                // Any failure while parsing or looking up data is only printed, and the tags view
                // stays untouched.
                e.printStackTrace();
            }

        }
    }

    /**
     * loader is not set here. It must be assigned before showNextQuestion or saveMarkedAnswers
     * run.
     */
    public PostReviewPresenter(PostReviewHost host, long paperId) {
        this.host = host;
        finished = false;

    }

    public void showNextQuestion() {
        if (finished) {
            return;
        }
        // The last-question check happens before questionOffset is incremented below, so it refers
        // to the question about to be shown.
        if (loader.isLastQuestion()) {
            ((PostReviewPresenter) loader.callback).setNextButtonText(LMP.translate(loader.context.getString(R.string.exit)));
            ((PostReviewPresenter) loader.callback).finished =true;
        }
        else {
            // When the "assessmentUiType" preference is "1", the shorter label "Next" is used;
            // otherwise the label is "Next Question".
            if(LMP.instance.getPreferenceValue("assessmentUiType")!=null && LMP.instance.getPreferenceValue("assessmentUiType").equalsIgnoreCase("1"))
                ((PostReviewPresenter) loader.callback).setNextButtonText(LMP.translate("Next"));
            else
                ((PostReviewPresenter) loader.callback).setNextButtonText(LMP.translate("Next Question"));
            ((PostReviewPresenter) loader.callback).finished =false;

        }
        // On the first question the previous button is hidden.
        if (loader.isFirstQuestion()) {
            ((PostReviewPresenter) loader.callback).setFirstQuestion(true);
        } else {
            ((PostReviewPresenter) loader.callback).setFirstQuestion(false);
        }
        // With no JSON, only the media dialog is dismissed, and the offset is neither saved nor
        // advanced.
        JSONObject json = loader.toJson();
        if (json != null) {
            try {
                if (json.has("section_name")) {
                    ((PostReviewPresenter) loader.callback).showSectionName(json.getString("section_name"));
                }
                else {
                    ((PostReviewPaperActivity)((PostReviewPresenter) loader.callback).host).sectionNameView.setText(LMP.translate("No section name"));
                }
                ((PostReviewPresenter) loader.callback).showQuestionCount(("Question " + (loader.questionOffset+1)));
                ((PostReviewPresenter) loader.callback).showQuestionText(json.getString("question_text"));
                ((PostReviewPresenter) loader.callback).showQuestionType(LMP.translate(json.getString("question_type_string")));
                // Every type other than 3 gets an empty note, which clears a note left from the
                // previous question.
                String note = "";
                if (json.getInt("question_type") == 3)
                    note = LMP.translate("Note: Kindly drag and arrange the answers(white bars) in the same order as that of the Question (Colored bars). Drag and drop the answer bar directly.");
                ((PostReviewPresenter) loader.callback).showNote(note);
                ((PostReviewPresenter) loader.callback).showQuestionFragment(json.getInt("question_type"),
                        json.getLong("question_id"), json.getLong("upa_id") );
                ((PostReviewPresenter) loader.callback).showSections(json.getLong("question_id"));
                ((PostReviewPresenter) loader.callback).showTags(json.optString("question_tagData", "[]"));
            } catch (JSONException e) {
                // A missing key stops the remaining view updates, but the offset is still saved
                // and advanced below.
                e.printStackTrace();
            }
            // The offset is saved before it is incremented. For example, at offset 0 the label
            // shows "Question 1", "0" is stored, and the offset then becomes 1.
            PaperSync.updatePaperState(loader.attemptId, "question_offset", String.valueOf(loader.questionOffset));
            loader.questionOffset++;
            ((PostReviewPresenter) loader.callback).setNextButtonEnabled(true);
        }
        ((PostReviewPaperActivity)host).mediaDialog.dismiss();
    }

    /**
     * Falls back to white. The first COLOR_THEME value goes through Color.parseColor, which throws
     * IllegalArgumentException for an unrecognised colour string.
     */
    public int getColorTheme() {
        int colorTheme = Color.WHITE;
        List<Preference> preferences = SugarRecord.find(Preference .class, "variable=?", "COLOR_THEME");
        if (preferences.size() > 0) {
            colorTheme = Color.parseColor(preferences.get(0).value);
        }
        return colorTheme;
    }

    public void setFirstQuestion(boolean firstQuestion) {
        if (firstQuestion) {
            ((PostReviewPaperActivity)host).setPreviousVisible(true);
        }
        else {
            ((PostReviewPaperActivity)host).setPreviousVisible(false);
        }
    }

    /**
     * Requires loader to be set. When the allocation is found, its marked answers and update time
     * are saved, and then its synced flag is set to 0.
     */
    public void saveMarkedAnswers(String markedAnswers) {
        UserPaperAllocated upa = SugarRecord.findById(UserPaperAllocated.class, loader.lastAllocationId);
        if (upa == null) {
            ((PostReviewPaperActivity)((PostReviewPresenter) loader.callback).host).showMessage("Upa not found", -1);
            return;
        }
        upa.markedAnswers= markedAnswers;
        upa.updated = DateHelper.now();
        upa.save();
        PaperSync.updateSyncedFlag(loader.lastAllocationId, 0);
    }

    public void setNextButtonText(String text) {
        PostReviewPaperActivity activity = ((PostReviewPaperActivity)host);
        // Both section counters are static fields of the activity. A "Submit" label becomes "next
        // section" while the current section is before the last one. For example, with 3 sections,
        // section 1 satisfies 1 < 2, but section 2 does not.
        if (text.contains("Submit") && PostReviewPaperActivity.sectionCount<PostReviewPaperActivity.dbSectionCount-1) {
            activity.nextButton.setText(R.string.next_section);
        }
        else {
            activity.nextButton.setText(text);
        }
    }

    public void setNextButtonEnabled(boolean enabled) {
        ((PostReviewPaperActivity)host).nextButton.setEnabled(enabled);
    }

    public void showQuestionText(String text) {
        ((PostReviewPaperActivity)host).questionView.setText(Html.fromHtml(text));
    }

    /**
     * The denominator is the number of allocation rows for the loader's user paper and current
     * section, queried on every call. For example, "Question 3" becomes "Question 3/10".
     */
    public void showQuestionCount(String text) {
        ((PostReviewPaperActivity)host).questionNumberView.setText(String.format("%s/%s", text,
                                                                SugarRecord.find(UserPaperAllocated.class,
                                                                        "upr_id=? and section_id=?",
                                                                        String.valueOf(((PostReviewPaperActivity)host).presenter.loader.userPaperId),
                                                                        String.valueOf(((PostReviewPaperActivity)host).presenter.loader.findSectionId()))
                                                                                        .size()));
    }

    public void showQuestionType(String text) {
        ((PostReviewPaperActivity)host).questionTypeView.setText(text);
    }

    public void showNote(String text) {
        ((PostReviewPaperActivity)host).instructionView.setText(text);
    }

    public void showSectionName(String sectionName) {
        ((PostReviewPaperActivity)host).sectionNameView.setText(LMP.translate(sectionName));
    }

    public void showError(String message) {
        ((PostReviewPaperActivity)host).showMessage(message,-1);
    }

    /**
     * Returns true when the fragment is null, after showing a message, so true means the fragment
     * is invalid.
     */
    public boolean validateFragment(Fragment attendanceFragment) {
        if (attendanceFragment == null) {
            ((PostReviewPaperActivity)host).showMessage(LMP.translate("Fragment is null"),-1);
            return true;
        }
        return false;
    }

}
