/*
 * Loads one post-review question from Sugar ORM tables and returns it as JSON. The section is
 * picked by its offset within the regular paper, and the question by its offset within that
 * section's allocations for the user paper. A missing row is reported through the presenter or its
 * host activity, and the method returns null or -1. Each successful load records the allocation id
 * and question type on the loader, and the offset checks rerun the same section lookup.
 */
package unnamed;

import android.content.Context;

import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.postReviewPaper.PostReviewPaperActivity;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Question;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Section;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserPaperAllocated;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PaperQuestionLoader {

    public interface Callback {
    }

    // section offset, question offset
    public final int sectionOffset;
    /**
     * This field is public and not final, and toJson, isFirstQuestion and isLastQuestion all read
     * it, so changing it moves the loader to another question within the section.
     */
    public int questionOffset;
    /**
     * toJson sets this to the id of the allocation it just found, and it stays 0 until a lookup
     * succeeds.
     */
    public long lastAllocationId;
    /**
     * toJson sets this to the loaded question's type inside the same try block.
     */
    public int questionType;
    public final long userPaperId;
    public final long regularPaperId;
    public final long attemptId;
    public final Callback callback;
    public final Context context;

    /**
     * The callback is later cast to PostReviewPresenter and its view to
     * PostReviewPaperActivity, so other types fail with ClassCastException.
     */
    public PaperQuestionLoader(PostReviewPresenter callback, Context context, long userPaperId, long regularPaperId, int sectionOffset, int questionOffset, long attemptId) {
        this.callback = callback;
        this.context = context;
        this.userPaperId = userPaperId;
        this.regularPaperId = regularPaperId;
        this.sectionOffset = sectionOffset;
        this.questionOffset = questionOffset;
        this.attemptId = attemptId;
    }

    public final JSONObject toJson() {
        List<UserPaperAllocated> allAllocations = UserPaperAllocated.find(UserPaperAllocated.class, "1");
        allAllocations.isEmpty();

        for (int i = 0; i < allAllocations.size(); i++) {
            UserPaperAllocated u = allAllocations.get(i);
            String.valueOf(u.uprId);
        }

        // Takes the row at position questionOffset, so offset 2 skips two rows and returns the
        // third. If findSectionId returns -1, the query binds section_id -1.
        List<UserPaperAllocated> allocations = UserPaperAllocated.find(UserPaperAllocated.class,
                "upr_id=? and section_id=? LIMIT 1 OFFSET ?",
                String.valueOf(userPaperId), String.valueOf(findSectionId()), String.valueOf(questionOffset));
        // When there is no allocation at this offset, the presenter shows an error and the method
        // returns null, so callers must handle null.
        if (allocations.isEmpty()) {
            ((PostReviewPresenter) callback).showError(LMP.translate("UPA not found"));
            return null;
        }
        UserPaperAllocated u = allocations.get(0);
        // A missing question or section is shown through the host activity's showMessage with -1,
        // and the method then returns null.
        Question q = Question.findById(Question.class, Long.valueOf(u.questionId));
        if (q == null) {
            ((PostReviewPaperActivity) ((PostReviewPresenter) callback).host).showMessage("Question not found", -1);
            return null;
        }
        Section s = Section.findById(Section.class, Long.valueOf(u.sectionId));
        if (s == null) {
            ((PostReviewPaperActivity) ((PostReviewPresenter) callback).host).showMessage("Section not found", -1);
            return null;
        }

        // A JSONException is only printed, so a partly filled object can still be returned.
        JSONObject result = new JSONObject();
        try {
            // This is set before any put, so it is updated even if a later put throws.
            lastAllocationId = u.getId();
            result.put("upa_id", u.getId());
            result.put("section_id", s.getId());
            result.put("section_name", s.name);
            // The section_instructions key is left out when it is null, so readers must treat it
            // as optional.
            if (s.instructions != null) {
                result.put("section_instructions", s.instructions);
            }

            result.put("question_id", q.getId());
            result.put("question_text", AppUtils.formatText(q.text));
            result.put("question_type_string", AppUtils.typeName(q.type));
            // This assignment stores questionType and writes the same value into the JSON.
            result.put("question_type", questionType = q.type);
            result.put("question_tagData", q.tagData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the id of the section at sectionOffset for the regular paper, so offset 0 gives the
     * first row. If there is none, the presenter shows an error and the method returns -1.
     */
    public final long findSectionId() {
        List<Section> sections = Section.find(Section.class, "regular_paper_id=? LIMIT 1 OFFSET ?",
                String.valueOf(regularPaperId), String.valueOf(sectionOffset));
        sections.size();

        if (sections.isEmpty()) {
            ((PostReviewPresenter) callback).showError(LMP.translate("No sections found"));
            return -1;
        }
        Section section = sections.get(0);

        return section.getId();
    }

    public boolean isFirstQuestion() {
        return questionOffset == 0;
    }

    /**
     * Probes offset questionOffset + 1 in the same section, and an empty result means the current
     * question is the last. Because it calls findSectionId again, a missing section also shows its
     * error here and makes this return true.
     */
    public boolean isLastQuestion() {
        List<UserPaperAllocated> nextAllocations = SugarRecord.find(UserPaperAllocated.class,
                "upr_id=? and section_id=? LIMIT 1 OFFSET ?",
                String.valueOf(userPaperId), String.valueOf(findSectionId()), String.valueOf(questionOffset + 1));
        return nextAllocations.isEmpty();
    }
}
