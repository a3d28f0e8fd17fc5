/*
 * Tracks one attempt of a paper by a section index and a question index, and resolves them against
 * the Sugar ORM tables on every call. The ids come from the launching Intent's upr_id, paper_id
 * and paper_name extras; the two ids are -1 when absent. getCurrentQuestion finds the section
 * through getCurrentSectionId, picks the allocated question at questionIndex and packs it into a
 * JSONObject, also storing upaId and questionType. isLastQuestion counts the same allocation rows,
 * and callers move through the paper by changing sectionIndex and questionIndex directly.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Question;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Section;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserPaperAllocated;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One attempt of a paper: the current section and question positions, addressed as in paper_state.
 */
public class AssessmentModel {

    public interface Callback {
    }

    public final Callback callback;
    public final Context context;
    public final long uprId;
    public final long regularPaperId;
    public final long attemptId;
    public final String paperTitle;
    public int sectionIndex;
    public int questionIndex;
    public long upaId;
    public int questionType;

    public AssessmentModel(Callback callback, Context context, Intent intent, int sectionIndex, int questionIndex, long attemptId) {
        this.callback = callback;
        this.context = context;
        this.uprId = intent.getLongExtra("upr_id", -1);
        this.regularPaperId = intent.getLongExtra("paper_id", -1);
        this.paperTitle = intent.getStringExtra("paper_name");
        this.sectionIndex = sectionIndex;
        this.questionIndex = questionIndex;
        this.attemptId = attemptId;
    }

    /** The id of the section at sectionIndex, or -1. */
    public long getCurrentSectionId() {
        // Sections of the paper are ordered by id, so sectionIndex 0 is the section with the
        // lowest id; the list is read again on each call.
        List<Section> sections = SugarRecord.find(Section.class, "regular_paper_id=?", new String[]{String.valueOf(regularPaperId)}, null, "id", null);
        // An index at or past the end gives -1, e.g. 3 sections and sectionIndex 3.
        return sectionIndex < sections.size() ? sections.get(sectionIndex).getId() : -1;
    }

    /** The question at questionIndex of the current section, or null when there is none. */
    public JSONObject getCurrentQuestion() {
        // This attempt's allocation rows in the current section, ordered by id, fix the order in
        // which questions are shown.
        List<UserPaperAllocated> list = SugarRecord.find(UserPaperAllocated.class, "upr_id=? and section_id=?",
                new String[]{String.valueOf(uprId), String.valueOf(getCurrentSectionId())}, null, "id", null);
        // An index out of range, e.g. questionIndex 5 with 5 rows, gives null rather than an
        // exception.
        if (questionIndex < 0 || questionIndex >= list.size()) {
            return null;
        }
        UserPaperAllocated upa = list.get(questionIndex);
        Question q = SugarRecord.findById(Question.class, upa.questionId);
        Section s = SugarRecord.findById(Section.class, upa.sectionId);
        if (q == null || s == null) {
            return null;
        }
        JSONObject result = new JSONObject();
        try {
            // upaId and questionType change only when a question is built, so after a null result
            // they keep the last values found.
            upaId = upa.getId();
            result.put("upa_id", upaId);
            result.put("section_name", s.name);
            result.put("question_id", q.getId());
            result.put("question_text", q.text);
            result.put("question_type_string", AppUtils.typeName(q.type));
            result.put("question_type", questionType = q.type);
            result.put("question_tagData", q.tagData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /** True when no question follows questionIndex in the current section. */
    public boolean isLastQuestion() {
        // Counts the same rows that getCurrentQuestion lists: with 4 rows, questionIndex 3 gives 4
        // <= 4, true, and questionIndex 2 gives 4 <= 3, false; an empty section counts as last.
        return SugarRecord.count(UserPaperAllocated.class, "upr_id=? and section_id=?",
                new String[]{String.valueOf(uprId), String.valueOf(getCurrentSectionId())}) <= questionIndex + 1;
    }
}
