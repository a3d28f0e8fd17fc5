/*
 * Handles a tap on an entry in a question grid on a post-review paper screen. It saves the answers
 * from the question currently shown, then loads and displays the tapped question. The adapter's
 * listener must be a PostReviewPaperActivity. The work runs through that activity's presenter and
 * its PaperQuestionLoader, which read Question, Section and UserPaperAllocated records, pack them
 * into a JSONObject and push each field to the presenter's show methods. The activity's ready flag
 * gates all of this, and every click ends by setting that flag to true.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.descriptive.DescriptiveFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.fitb.FitbFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.postReviewPaper.PostReviewPaperActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Question;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Section;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserPaperAllocated;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class NextQuestionClickListener implements View.OnClickListener {

    public final NumberGridAdapter adapter;
    /**
     * The tapped entry. Its timestamp is used as the question id, and its name as the label shown
     * as "Question " plus the name.
     */
    public final EventRecord item;

    @Override
    public final void onClick(View view) {
        NumberGridAdapter numberGridAdapter = this.adapter;
        EventRecord eventRecord = this.item;
        NumberGridAdapter.OnNumberClickListener onNumberClickListener = numberGridAdapter.listener;
        long id = eventRecord.timestamp;
        String item = eventRecord.name;
        // Throws ClassCastException if the adapter's listener is some other type.
        PostReviewPaperActivity postReviewPaperActivity = (PostReviewPaperActivity) onNumberClickListener;
        Objects.requireNonNull(postReviewPaperActivity);
        String.valueOf(id);
        // A click while ready is false does nothing except set the flag at the end. Example: with
        // ready false, the first tap only sets it true, and the next tap loads the question.
        if (postReviewPaperActivity.ready) {
            String.valueOf(SugarRecord.findById(Question.class, Long.valueOf(id)).type);
            // This is the type of the question currently displayed, which the loader recorded
            // while building the previous question's JSON, not the type of the tapped question. It
            // selects the fragment whose answers get saved.
            int questionType = postReviewPaperActivity.presenter.loader.questionType;
            // Types 1 and 2 both map to the "mcq" tag. Any type other than 1, 2, 3, 4, 5 or 7
            // gives a null tag.
            String fragmentTag = questionType == 1 ? "mcq" : questionType == 2 ? "mcq" : questionType == 4 ? "fitb" : questionType == 5 ? "descriptive" : questionType == 3 ? "mtf" : questionType == 7 ? "mcq single choice" : null;
            Fragment createFragment = postReviewPaperActivity.navigator.findFragmentByTag(fragmentTag);
            // The save-and-navigate work runs only when validateFragment returns false for the
            // fragment found.
            if (!postReviewPaperActivity.presenter.validateFragment(createFragment)) {
                Labeled labeled;
                // Each type is cast to its own fragment class, so a fragment of a different class
                // under that tag throws ClassCastException. An unlisted type leaves labeled null.
                switch (questionType) {
                    case 1:
                        labeled = (McqFragment) createFragment;
                        break;
                    case 2:
                        labeled = (TrueFalseRadioFragment) createFragment;
                        break;
                    case 3:
                        labeled = (MatchQuestionFragment) createFragment;
                        break;
                    case 4:
                        labeled = (FitbFragment) createFragment;
                        break;
                    case 5:
                        labeled = (DescriptiveFragment) createFragment;
                        break;
                    case 7:
                        labeled = (McqSingleFragment) createFragment;
                        break;
                    default:
                        labeled = null;
                        break;
                }
                // labeled is null for an unlisted type or when no fragment has the tag. That case
                // only shows a message; nothing is loaded and the media dialog is not dismissed.
                if (labeled == null) {
                    postReviewPaperActivity.showMessage("Answer is null", -1);
                } else {
                    // Answers from the outgoing fragment are saved before anything about the
                    // tapped question is loaded.
                    postReviewPaperActivity.presenter.saveMarkedAnswers(labeled.getLabel());
                    PostReviewPresenter postReviewPresenter = postReviewPaperActivity.presenter;
                    PaperQuestionLoader paperQuestionLoader = postReviewPresenter.loader;
                    // On the last question the next button shows the translated exit string and
                    // finished is set. Otherwise the label is "Next" when the assessmentUiType
                    // preference equals "1" ignoring case, or "Next Question" otherwise, and
                    // finished is cleared.
                    if (paperQuestionLoader.isLastQuestion()) {
                        ((PostReviewPresenter) paperQuestionLoader.callback).setNextButtonText(LMP.translate(paperQuestionLoader.context.getString(R.string.exit)));
                        ((PostReviewPresenter) paperQuestionLoader.callback).finished = true;
                    } else {
                        if (LMP.instance.getPreferenceValue("assessmentUiType") != null && LMP.instance.getPreferenceValue("assessmentUiType").equalsIgnoreCase("1")) {
                            ((PostReviewPresenter) paperQuestionLoader.callback).setNextButtonText(LMP.translate("Next"));
                        } else {
                            ((PostReviewPresenter) paperQuestionLoader.callback).setNextButtonText(LMP.translate("Next Question"));
                        }
                        ((PostReviewPresenter) paperQuestionLoader.callback).finished = false;
                    }
                    // On the first question the previous button is hidden.
                    if (paperQuestionLoader.isFirstQuestion()) {
                        ((PostReviewPresenter) paperQuestionLoader.callback).setFirstQuestion(true);
                    } else {
                        ((PostReviewPresenter) paperQuestionLoader.callback).setFirstQuestion(false);
                    }
                    List<UserPaperAllocated> allAllocations = SugarRecord.find(UserPaperAllocated.class, "1");
                    allAllocations.isEmpty();
                    for (int i = 0; i < allAllocations.size(); i++) {
                        String.valueOf(allAllocations.get(i).uprId);
                    }
                    // The allocation lookup combines the tapped question id with the loader's
                    // current section id and user paper id. Only the first matching row is used.
                    long sectionId = paperQuestionLoader.findSectionId();
                    List<UserPaperAllocated> matches = SugarRecord.findWithQuery(UserPaperAllocated.class,
                            "SELECT * FROM user_paper_allocated WHERE question_id = ? AND section_id = ? AND upr_id = ? ",
                            String.valueOf(id), String.valueOf(sectionId), String.valueOf(paperQuestionLoader.userPaperId));
                    JSONObject jSONObject;
                    // Each missing record (allocation, question or section) reports its own
                    // message and leaves jSONObject null. That skips display, offset saving and
                    // enabling the next button.
                    if (matches.isEmpty()) {
                        ((PostReviewPresenter) paperQuestionLoader.callback).showError(LMP.translate("UPA not found"));
                        jSONObject = null;
                    } else {
                        UserPaperAllocated allocated = matches.get(0);
                        Question question = SugarRecord.findById(Question.class, Long.valueOf(allocated.questionId));
                        if (question == null) {
                            ((PostReviewPaperActivity) ((PostReviewPresenter) paperQuestionLoader.callback).host).showMessage("Question not found", -1);
                            jSONObject = null;
                        } else {
                            Section section = SugarRecord.findById(Section.class, Long.valueOf(allocated.sectionId));
                            if (section != null) {
                                jSONObject = new JSONObject();
                                try {
                                    // The loader records this allocation's id before any field is
                                    // written.
                                    paperQuestionLoader.lastAllocationId = allocated.getId();
                                    jSONObject.put("upa_id", allocated.getId());
                                    jSONObject.put("section_id", section.getId());
                                    jSONObject.put("section_name", section.name);
                                    // A section without instructions leaves section_instructions
                                    // absent.
                                    String instructions = section.instructions;
                                    if (instructions != null) {
                                        jSONObject.put("section_instructions", instructions);
                                    }
                                    jSONObject.put("question_id", question.getId());
                                    jSONObject.put("question_text", AppUtils.formatText(question.text));
                                    jSONObject.put("question_type_string", AppUtils.typeName(question.type));
                                    int type = question.type;
                                    // The next click's fragment lookup reads the type stored here.
                                    paperQuestionLoader.questionType = type;
                                    jSONObject.put("question_type", type);
                                    // JSONObject.put with a null value removes the key. A null
                                    // tagData leaves the key absent, so empty tags are shown.
                                    jSONObject.put("question_tagData", question.tagData);
                                } catch (JSONException e) {
                                    // A JSONException leaves a partly filled object that is still
                                    // displayed below. A missing key then throws inside the second
                                    // try.
                                    e.printStackTrace();
                                }
                            } else {
                                ((PostReviewPaperActivity) ((PostReviewPresenter) paperQuestionLoader.callback).host).showMessage("Section not found", -1);
                                jSONObject = null;
                            }
                        }
                    }
                    if (jSONObject != null) {
                        try {
                            // section_name is missing when section.name was null, for the same
                            // reason as the tagData key. In that case the fallback text is set
                            // directly on the activity's view.
                            if (jSONObject.has("section_name")) {
                                ((PostReviewPresenter) paperQuestionLoader.callback).showSectionName(jSONObject.getString("section_name"));
                            } else {
                                ((PostReviewPaperActivity) ((PostReviewPresenter) paperQuestionLoader.callback).host).sectionNameView.setText(LMP.translate("No section name"));
                            }
                            ((PostReviewPresenter) paperQuestionLoader.callback).showQuestionCount("Question " + item);
                            ((PostReviewPresenter) paperQuestionLoader.callback).showQuestionText(jSONObject.getString("question_text"));
                            ((PostReviewPresenter) paperQuestionLoader.callback).showQuestionType(LMP.translate(jSONObject.getString("question_type_string")));
                            // Only type 3 gets the drag-and-drop note; every other type passes an
                            // empty string to showNote.
                            String note = jSONObject.getInt("question_type") == 3
                                    ? LMP.translate("Note: Kindly drag and arrange the answers(white bars) in the same order as that of the Question (Colored bars). Drag and drop the answer bar directly.")
                                    : "";
                            ((PostReviewPresenter) paperQuestionLoader.callback).showNote(note);
                            // The tapped question's fragment is shown using its type, question id
                            // and allocation id, and the question id is read again for
                            // showSections.
                            int dataQuestionType = jSONObject.getInt("question_type");
                            long questionId = jSONObject.getLong("question_id");
                            long upaId = jSONObject.getLong("upa_id");
                            ((PostReviewPresenter) paperQuestionLoader.callback).showQuestionFragment(dataQuestionType, questionId, upaId);
                            long sectionQuestionId = jSONObject.getLong("question_id");
                            ((PostReviewPresenter) paperQuestionLoader.callback).showSections(sectionQuestionId);
                            String tagData = jSONObject.optString("question_tagData", "[]");
                            ((PostReviewPresenter) paperQuestionLoader.callback).showTags(tagData);
                        } catch (JSONException e) {
                            // If any getter throws, the later show calls in this block are
                            // skipped, but the offset is still saved and the next button enabled.
                            e.printStackTrace();
                        }
                        // Persists the loader's current questionOffset under "question_offset" for
                        // this attempt.
                        PaperSync.updatePaperState(paperQuestionLoader.attemptId, "question_offset", String.valueOf(paperQuestionLoader.questionOffset));
                        ((PostReviewPresenter) paperQuestionLoader.callback).setNextButtonEnabled(true);
                    }
                    ((PostReviewPaperActivity) postReviewPresenter.host).mediaDialog.dismiss();
                }
            }
        }
        // Runs on every click, whichever path was taken above.
        postReviewPaperActivity.ready = true;
        String.valueOf(eventRecord.timestamp);
    }

    public NextQuestionClickListener(NumberGridAdapter adapter, EventRecord item) {
        this.adapter = adapter;
        this.item = item;
    }
}
