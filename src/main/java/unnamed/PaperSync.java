/*
 * Stores an assessment paper's data in the local Sugar ORM database and reads it back as JSON,
 * labels and list items for the app. A server payload enters through saveUserPaperPayload. It
 * writes the paper record, then each allocated question with its answers or match pairs, then the
 * media links. Records, allocations, questions, answers and match pairs reuse the server id as
 * their local primary key. The read side (getTrainingObjectStatus, getMediaPresenceJson,
 * getMediaJsonArray, getPaperMedia) rebuilds status labels, best scores and download lists from
 * those rows. Per-attempt key/value state lives in the paper_state table, and sendPaperRequest
 * posts a request whose response is handled by separate listener objects.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Answer;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.AnswerMultimedia;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Documents;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.MatchPair;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.MtfMultimedia;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Paper;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.PaperParameter;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.PaperState;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Question;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.QuestionMultimedia;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.TrainingObjectPaper;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserPaperAllocated;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserPaperRecord;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and no mutable fields are shared, so the only state is the database rows
 * each method reads and writes.
 */
public class PaperSync {

    public static final int UNSET = 0;

    // returns true if the paper record with this id has status 2
    public static boolean isCompleted(long upr_id) {
        UserPaperRecord upr = SugarRecord.findById(UserPaperRecord.class, upr_id);
        // A missing record counts as not completed rather than raising an error.
        if (upr == null)
            return false;
        return upr.status == 2;
    }

    // returns true if paper matching upr_id has saved section and question offsets
    public static boolean hasSavedOffsets(long upr_id) {
        List<PaperState> list = SugarRecord.findWithQuery(PaperState.class,
                "SELECT * FROM paper_state WHERE upr_id=?",
                String.valueOf(upr_id));

        if (list.isEmpty())
            return false;

        // Only the presence of both variable rows matters; their values are never inspected, so a
        // row holding an empty or stale value still counts.
        boolean has_section_offset = false;
        boolean has_question_offset = false;
        for (int i = 0; i < list.size(); i++) {
            if (!has_section_offset && list.get(i).variable.equals("section_offset")) {
                has_section_offset = true;
            }

            if (!has_question_offset && list.get(i).variable.equals("question_offset")) {
                has_question_offset = true;
            }
        }
        boolean result = has_section_offset && has_question_offset;
        return result;
    }

    // returns 5 if any allocated question of the paper has type 5, else -1
    public static int findSpecialQuestionType(long upr_id) {
        // Allocations link the record to question ids, and each question is loaded in turn; the
        // scan stops at the first one of type 5, so an empty allocation list gives -1 without any
        // question lookups.
        List<UserPaperAllocated> allocated_list = SugarRecord.find(
                UserPaperAllocated.class, "upr_id=?", String.valueOf(upr_id));

        if (allocated_list.isEmpty())
            return -1;

        for (UserPaperAllocated allocated : allocated_list) {
            Question question = SugarRecord.findById(Question.class, Long.valueOf(allocated.questionId));
            // A question id with no stored question is treated as type -1 and passed over instead
            // of failing.
            int question_type = question == null ? -1 : question.type;
            if (question_type == 5) {
                return 5;
            }
        }
        return -1;
    }

    /**
     * Only rewrites a row that already exists: when no row holds this variable for the record the
     * call does nothing, so the row must first be created with savePaperState. When duplicate rows
     * exist, only the first one the query returns is changed.
     */
    public static void updatePaperState(long upr_id, String var, String value) {

        List<PaperState> list = SugarRecord.findWithQuery(PaperState.class,
                "SELECT * FROM paper_state WHERE upr_id=? AND variable=?",
                String.valueOf(upr_id),
                var);

        if (list.isEmpty()) {
            return;
        }

        list.get(0).value = value;
        list.get(0).save();
    }

    /**
     * Resets the status of an open paper record from 1 to 0 and updates its timestamp.
     * Returns the id of the record, or -1 if there is none.
     */
    public static long resetOpenPaperRecord(int user_id, long training_object_id) {
        // get open paper record
        List<UserPaperRecord> list = SugarRecord.find(UserPaperRecord.class,
                "user_id=? and training_object_id=? " + "AND mobileid!=? AND end_time = 0",

                // conditions
                String.valueOf(user_id), String.valueOf(training_object_id), String.valueOf(-1));

        if (list.isEmpty()) {
            return -1L;
        }
        // When several open records match, only the first one the query returns is changed.
        UserPaperRecord upr = list.get(0);

        // Any other status, such as 2 or -1, is kept as it is; the updated time is refreshed in
        // every case, in whole seconds since the epoch.
        if (upr.status == 1) {
            upr.status = 0;
        }

        upr.updated = System.currentTimeMillis() / 1000;
        upr.save();
        return upr.getId();
    }

    /**
     * Upserts a Documents row keyed by the web document id and returns the local row id, which is
     * the value the link tables store. Example: the first call for web id 42 inserts a row with
     * created and updated both set to now; a later call for 42 finds that row and replaces only
     * filename and filetype, leaving checksum and both timestamps as first saved.
     */
    public static long saveDocument(long web_doc_id, String filename, String filetype, String checksum) {
        long created = System.currentTimeMillis() / 1000;

        List<Documents> list = SugarRecord.findWithQuery(Documents.class,
                "SELECT * FROM documents WHERE document_id = ?", String.valueOf(web_doc_id)
        );

        if (list.size() == 0) {
            Documents document = new Documents(web_doc_id, filename, filetype, created, created, checksum);
            document.save();
            return document.getId();
        }
        list.get(0).filename = filename;
        list.get(0).filetype = filetype;
        list.get(0).save();
        return list.get(0).getId();
    }

    /**
     * Summarises the user's records whose status lies outside -1 to 2, so freshly saved records
     * with status -1 never count. The result is one of 'Passed', 'Evaluation Pending', 'Failed' or
     * 'Not Started', all untranslated.
     */
    public static String getBestStatus(long training_object_id, int user_id) {

        List<UserPaperRecord> list = SugarRecord.find(UserPaperRecord.class,
                "user_id=? and training_object_id=? " + "AND status NOT IN (-1,0,1,2)",
                String.valueOf(user_id),
                String.valueOf(training_object_id)
        );

        if (list.isEmpty()) {
            return "Not Started";
        }

        String max_status = "Not Started";
        boolean passed = false;

        // Scans in query order: a non-null 'Passed' result on a record whose status isn't 3 wins
        // at once. Otherwise max_status simply ends as the last non-null result seen, not as any
        // ranking of results.
        for (UserPaperRecord p : list) {
            String current_status = p.result;
            if (current_status == null) {
                continue;
            }
            if (current_status.equals("Passed") && p.status != 3) {
                max_status = current_status;
                passed = true;
                break;
            }
            max_status = (current_status);
        }
        if (passed) {
            return "Passed";
        } else {
            // only the leading records with status 3 are taken into account
            boolean evaluation_pending = false;
            Iterator<UserPaperRecord> iterator = list.iterator();
            // In effect pending is reported only when the first record returned has status 3; a
            // status-3 record later in the list does not set it.
            while (iterator.hasNext() && iterator.next().status == 3) {
                evaluation_pending = true;
            }
            if (evaluation_pending)
                return "Evaluation Pending";
            // Example: results 'Failed' then null leave max_status 'Failed' and give 'Failed'.
            // Results 'Failed' then a status-3 'Passed' leave 'Passed' as the last one seen; with
            // the first record not status 3, the answer is 'Not Started'.
            return max_status.equals("Failed") ? "Failed" : "Not Started";
        }
    }

    /**
     * Looks only at the record with the highest attempt among those whose status lies outside -1
     * to 2. Status 3 and a status-4 'Passed' get translated labels; any other result string is
     * returned exactly as stored, and no match gives the untranslated 'Not Available'.
     */
    public static String getLatestResultLabel(long training_object_id, int user_id) {
        List<UserPaperRecord> list = SugarRecord.findWithQuery(UserPaperRecord.class,
                "SELECT * " + "FROM user_paper_record WHERE user_id=? and training_object_id=? AND status "
                        + "NOT IN (-1,0,1,2) " + "ORDER BY attempt DESC", String.valueOf(user_id),
                String.valueOf(
                        training_object_id));

        if (list.isEmpty()) {
            return "Not Available";
        }
        if (list.get(0).status == 3) {
            return LMP.translate("Evaluation Pending");
        }
        if (list.get(0).status == 4) {
            if (list.get(0).result.equals("Passed")) {
                return LMP.translate("Passed");
            }
        }
        return list.get(0).result;
    }

    public static void saveAllocatedPapers(long upr_id, JSONArray papers) {
        String test_string = papers.toString();
        for (int i = 0; i < papers.length(); i++) {
            // Each entry is parsed and saved on its own: a JSONException on one entry is printed
            // and the loop goes on to the next.
            try {
                saveAllocatedPaper(upr_id, papers.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves the paper record, the allocated questions and the multimedia data of a paper payload
     */
    public static void saveUserPaperPayload(long training_object_id, int user_id, JSONObject response) {
        try {

            JSONObject upr = response.getJSONObject("uprData");
            // The record is written first, under its server 'id'; that same id is then the key
            // under which the allocations below are filed.
            saveUserPaperRecord(user_id, training_object_id, upr);

            // A missing 'upaData' array throws after the record is already saved; the catch below
            // then skips allocations and media, leaving a record without questions.
            JSONArray upa = response.getJSONArray("upaData");
            saveAllocatedPapers(upr.getLong("id"), upa);

            // The media description is optional and is read from inside uprData, not from the top
            // level of the response.
            if (upr.has("multimediaData")) {

                JSONObject mediaData = upr.getJSONObject("multimediaData");
                saveMediaData(mediaData);
            }

            List<Documents> docs = SugarRecord.listAll(Documents.class);
            for (int i = 0; i < docs.size(); i++) {
                String doc_id = String.valueOf(docs.get(i).documentId);
                String filename = String.valueOf(docs.get(i).filename);
                String filetype = String.valueOf(docs.get(i).filetype);
                String checksum = String.valueOf(docs.get(i).checksum);
            }

            List<QuestionMultimedia> questionMultimedia = SugarRecord.listAll(QuestionMultimedia.class);
            for (int i = 0; i < questionMultimedia.size(); i++) {
                String question_id = String.valueOf(questionMultimedia.get(i).questionId);
                String mobile_document_id = String.valueOf(questionMultimedia.get(i).documentId);
            }

            List<AnswerMultimedia> answerMultimedia = SugarRecord.listAll(AnswerMultimedia.class);
            for (int i = 0; i < answerMultimedia.size(); i++) {
                String answerID = String.valueOf(answerMultimedia.get(i).answerId);
                String mobile_document_id = String.valueOf(answerMultimedia.get(i).documentId);
            }

            List<MtfMultimedia> mtfMultimedia = SugarRecord.listAll(MtfMultimedia.class);
            for (int i = 0; i < mtfMultimedia.size(); i++) {
                String pairID = String.valueOf(mtfMultimedia.get(i).pairId);
                String mobile_document_id = String.valueOf(mtfMultimedia.get(i).documentId);
                String optionType = String.valueOf(mtfMultimedia.get(i).optionType);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void saveMatchPair(long question_id, JSONObject pair) {
        try {
            long id = pair.getLong("id");

            // Inserts only: a pair whose id is already stored is left untouched, so changed texts
            // from the server are not applied. The server id becomes the local primary key.
            MatchPair m = SugarRecord.findById(MatchPair.class, id);
            if (m == null) {
                MatchPair m1 = new MatchPair();
                m1.setId(id);
                m1.questionId = question_id;
                m1.leftId = pair.getString("left_id");
                m1.answerLeft = pair.getString("answer_left");
                m1.rightId = pair.getString("right_id");
                m1.answerRight = pair.getString("answer_right");
                m1.created = System.currentTimeMillis() / 1000;
                m1.updated = System.currentTimeMillis() / 1000;
                m1.save();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void saveAnswer(long question_id, JSONObject json) {
        try {
            String t = String.valueOf(json);
            long id = json.getLong("id");

            // Inserts only, under the server id; an answer already stored keeps its old text and
            // correct value.
            Answer a = SugarRecord.findById(Answer.class, id);
            if (a == null) {
                Answer a1 = new Answer();
                a1.setId(id);
                a1.questionId = question_id;
                a1.text = json.getString("answerText");
                a1.created = System.currentTimeMillis() / 1000;
                a1.updated = System.currentTimeMillis() / 1000;
                // 'correct' is optional; without it correctAnswers is not set here.
                if (json.has("correct")) {
                    a1.correctAnswers = json.getString("correct");
                }
                a1.save();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the optional 'questionMedia' and 'answerMedia' arrays, stores each document through
     * saveDocument and links the returned local document id, not the web id, to its question,
     * answer or match pair. It throws on the first malformed entry, and entries processed before
     * that stay saved.
     */
    public static void saveMediaData(JSONObject mediaData) throws JSONException {
        String mediaString = String.valueOf(mediaData);
        if (mediaData.has("questionMedia")) {
            JSONArray multimediaQuestions = mediaData.getJSONArray("questionMedia");
            int mqLength = multimediaQuestions.length();
            for (int i = 0; i < mqLength; i++) {
                // get document list for each question
                JSONObject question = multimediaQuestions.getJSONObject(i);
                long question_id = question.getLong("questionId");
                JSONArray docs = question.getJSONArray("media");
                String questionIDstring = String.valueOf(question_id);
                String string = String.valueOf(docs);
                int docNo = docs.length();
                for (int j = 0; j < docNo; j++) {
                    // save document information to documents table
                    JSONObject doc_j = docs.getJSONObject(j);
                    // saveDocument returns the local id, which is the value getQuestionMediaList,
                    // getDocumentInfo and getDocumentJson later pass to findById.
                    long doc_id = saveDocument(
                            doc_j.getLong("document_id"),
                            doc_j.getString("filename"),
                            doc_j.getString("type"),
                            doc_j.getString("checksum"));

                    long created = System.currentTimeMillis() / 1000;

                    long mobile_doc_id;

                    // Question links are only ever added here, never removed: a document dropped
                    // from a later payload stays linked to its question.
                    List<QuestionMultimedia> list = SugarRecord.findWithQuery(QuestionMultimedia.class,
                            "SELECT * FROM question_multimedia WHERE document_id = ? AND "
                                    + "question_id = ?"
                            , String.valueOf(doc_id), String.valueOf(question_id));
                    if (list.size() == 0) {
                        // link the document to the question if not linked yet
                        QuestionMultimedia qm
                                = new QuestionMultimedia(question_id, doc_id, created, created);
                        qm.save();
                        mobile_doc_id = qm.getId().longValue();
                    } else {
                        mobile_doc_id = list.get(0).getId();
                    }
                }
            }
        }

        if (mediaData.has("answerMedia")) {
            JSONArray answerMediaArray = mediaData.getJSONArray("answerMedia");
            String string1 = String.valueOf(answerMediaArray);

            int amLen = answerMediaArray.length();
            for (int i = 0; i < amLen; i++) {
                JSONObject jsonObject = answerMediaArray.getJSONObject(i);
                String string2 = String.valueOf(jsonObject);
                long answer_id = jsonObject.getLong("answerId");
                int question_type = jsonObject.getInt("type");
                // optionType is optional and defaults to 0; it then forms part of the match-pair
                // link key.
                int option_type = jsonObject.has("optionType") ? jsonObject.getInt("optionType") : 0;
                JSONArray mediaArray = jsonObject.getJSONArray("media");
                int mLen = mediaArray.length();
                long created = System.currentTimeMillis() / 1000;
                // For every question type other than 3, the answer's existing links are deleted
                // first, so after this entry the answer's links match exactly the documents in its
                // media array. Type-3 links are never cleared and only grow.
                if (question_type != 3) {
                    SugarRecord.deleteAll(AnswerMultimedia.class, "answer_id=?",
                            String.valueOf(answer_id));
                }
                for (int j = 0; j < mLen; j++) {
                    JSONObject mediaj = mediaArray.getJSONObject(j);
                    long web_doc_id = mediaj.getLong("document_id");
                    String filename = mediaj.getString("filename");
                    String checksum = mediaj.getString("checksum");
                    String filetype = mediaj.getString("type");
                    // Entries with document_id -1 are skipped. For a non-type-3 answer whose
                    // entries are all -1, the delete above has still run, so that answer ends with
                    // no media.
                    if (web_doc_id != -1) {
                        long document_id = saveDocument(web_doc_id, filename, filetype, checksum);

                        String str = String.valueOf(document_id);

                        // For type 3 the answerId is a match-pair id. Links are keyed by pair,
                        // document and option type, so the same document can be linked once for
                        // each option type of a pair.
                        if (question_type == 3) {
                            List<MtfMultimedia> list = SugarRecord.findWithQuery(MtfMultimedia.class, "SELECT * FROM " + "mtf_multimedia WHERE pair_id = ? AND document_id = ? AND option_type = ?",
                                    String.valueOf(answer_id), String.valueOf(document_id), String.valueOf(option_type));

                            if (list.size() == 0) {
                                MtfMultimedia mtfMultimedia = new MtfMultimedia(answer_id, option_type, document_id, created, created);
                                mtfMultimedia.save();
                            }

                        } else {
                            List<AnswerMultimedia> list = SugarRecord.findWithQuery(AnswerMultimedia.class,
                                    "SELECT * FROM answer_multimedia WHERE answer_id = ? AND "
                                            + "document_id = ?", String.valueOf(answer_id),
                                    String.valueOf(document_id));
                            if (list.size() == 0) {
                                AnswerMultimedia am = new AnswerMultimedia(answer_id, document_id,
                                        created, created);

                                am.save();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Inserts a question under its server questionID and, only on that first insert, its answers
     * or match pairs. An already stored question is left alone together with its answers.
     */
    public static void saveQuestion(JSONObject json) {
        try {
            long id = json.getLong("questionID");

            Question q = SugarRecord.findById(Question.class, id);
            if (q == null) {
                Question q1 = new Question();
                q1.setId(id);
                q1.text = json.getString("questionText");
                q1.type = json.getInt("questionType");
                q1.answerShuffle = json.getInt("allow_shuffle");
                if (json.has("mcqAnswerType")) {
                    // Example: questionType 1 with mcqAnswerType 1 is stored as type 7, which
                    // still gets its answers saved below; questionType 2 with mcqAnswerType 1
                    // stays type 2.
                    if (json.getInt("questionType") == 1 && json.getInt("mcqAnswerType") == 1) {
                        q1.type = 7;
                    }
                }

                q1.created = System.currentTimeMillis() / 1000;
                q1.updated = System.currentTimeMillis() / 1000;

                if (json.has("tagData")) {
                    q1.tagData = json.getString("tagData");
                }

                q1.save();

                String t2 = "saved question with id: " + q1.getId();

                if (q1.type == 1 || q1.type == 2 || q1.type == 7) {
                    // 'answers' holds a JSON array encoded as a string, so it is parsed again from
                    // that text.
                    JSONArray answers = new JSONArray(json.getString("answers"));
                    long question_id = q1.getId();
                    String answerString = String.valueOf(answers);

                    // A bad answer entry stops the remaining answers of this question, but the
                    // question itself is already saved and the outer handler is not reached.
                    try {
                        for (int i = 0; i < answers.length(); i++) {
                            saveAnswer(question_id, answers.getJSONObject(i));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Type 3 stores its answers as match pairs; types other than 1, 2, 3 and 7, such
                // as 5, store no answer rows here.
                if (q1.type == 3) {
                    JSONArray answers = new JSONArray(json.getString("answers"));
                    long question_id = q1.getId();
                    try {
                        for (int i = 0; i < answers.length(); i++) {
                            saveMatchPair(question_id, answers.getJSONObject(i));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void saveAllocatedPaper(long upr_id, JSONObject s) {
        try {
            // The same JSON object carries both the allocation fields and the question fields that
            // saveQuestion reads.
            long id = s.getLong("id");

            UserPaperAllocated p = SugarRecord.findById(UserPaperAllocated.class, id);
            // Only a new allocation triggers saveQuestion, so a question is stored when its
            // allocation is first seen, and a repeated payload changes nothing.
            if (p == null) {
                String upr = String.valueOf(upr_id);
                UserPaperAllocated upa = new UserPaperAllocated();
                upa.setId(id);
                // The local and the web allocation ids are the same server id.
                upa.web_upaId = id;
                upa.uprId = upr_id;
                upa.sectionId = s.getLong("sectionID");
                upa.questionId = s.getLong("questionID");
                // Allocations start with no marked answers; correct_answer is optional.
                upa.markedAnswers = null;
                upa.maxScore = s.getInt("max_score");
                upa.created = System.currentTimeMillis() / 1000;
                upa.updated = System.currentTimeMillis() / 1000;
                if (s.has("correct_answer")) {
                    upa.correctAnswers = s.getString("correct_answer");
                }
                upa.save();
                long saved_upa_id = upa.getId();
                String t1 = "saved upa with id: " + saved_upa_id;

                // The question is saved after the allocation row, and a failure inside
                // saveQuestion is handled there without undoing the allocation.
                saveQuestion(s);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void saveUserPaperRecord(int user_id, long t_id, JSONObject json) {
        try {
            // Any missing key throws before save(), so a malformed object stores no row at all.
            long id = json.getLong("id");

            // Both branches set the same fields, so an existing record is fully overwritten:
            // status back to -1, start and end times 0, score 0, synced 0, and even created reset
            // to now, which discards any local progress kept on it.
            UserPaperRecord p = SugarRecord.findById(UserPaperRecord.class, id);
            if (p == null) {

                UserPaperRecord upr = new UserPaperRecord();
                upr.setId(id);
                upr.uprId = id;
                upr.userId = user_id;
                upr.trainingObjectId = t_id;
                upr.mobile_id = json.getLong("mobile_id");
                upr.attempt = json.getInt("attempt");
                upr.startTime = 0L;
                upr.endTime = 0L;
                // Status -1 keeps a freshly saved record out of getBestStatus and
                // getLatestResultLabel, which both ignore statuses -1 to 2.
                upr.status = -1;
                upr.score = 0;
                upr.totalScore = -1;
                upr.passingScore = json.getDouble("passing_score");
                upr.synced = 0;
                upr.maxScore = json.getInt("max_score");
                upr.previousScore = json.getString("previous_score");
                upr.result = json.getString("result");
                upr.created = System.currentTimeMillis() / 1000;
                upr.updated = System.currentTimeMillis() / 1000;
                upr.save();
                long upr_id = upr.getId();
                String t = "saved upr with id: " + upr_id;
            } else {
                UserPaperRecord upr = p;
                upr.setId(id);
                upr.uprId = id;
                upr.userId = user_id;
                upr.trainingObjectId = t_id;
                upr.mobile_id = json.getLong("mobile_id");
                upr.attempt = json.getInt("attempt");
                upr.startTime = 0L;
                upr.endTime = 0L;
                upr.status = -1;
                upr.score = 0;
                upr.totalScore = -1;
                upr.passingScore = json.getDouble("passing_score");
                upr.synced = 0;
                upr.maxScore = json.getInt("max_score");
                upr.previousScore = json.getString("previous_score");
                upr.result = json.getString("result");
                upr.created = System.currentTimeMillis() / 1000;
                upr.updated = System.currentTimeMillis() / 1000;
                upr.save();
                long upr_id = upr.getId();
                String t = "saved upr with id: " + upr_id;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks the record up by its local id and ignores a missing one. getTrainingObjectStatus reads
     * this flag: a record with synced 0 and status 3, 4 or 5 shows as disabled.
     */
    public static void updateSyncedFlag(long upr_id, int flag) {
        UserPaperRecord upr = SugarRecord.findById(UserPaperRecord.class, upr_id);
        if (upr == null)
            return;
        String uprid = String.valueOf(upr.uprId);
        upr.synced = flag;
        upr.save();
    }

    /**
     * Always inserts a new row without checking for an existing one, so calling it twice for one
     * key leaves two rows; updatePaperState and getPaperStateValue then use only the first row the
     * query returns.
     */
    public static void savePaperState(long upr_id, String key, String val) {
        PaperState state = new PaperState();
        state.uprId = upr_id;
        state.variable = key;
        state.value = val;
        state.save();
    }

    /**
     * Posts a paper request with the token and the training object id
     */

    public static void sendPaperRequest(PaperClickHandler paperCreator, final int user_id,
                                        final String user_fullname, final String username,
                                        final long training_object_id, final int adapter_position) {
        JSONObject params = new JSONObject();
        try {
            // The body carries the username argument under 'token', together with the training
            // object id.
            params.put("token", username);
            params.put("training_object_id", training_object_id);
            String paperParams = params.toString();

            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            // Content-Length is the byte length of the JSON text in the platform default charset.
            headers.put("Content-Length", Integer.toString(params.toString().getBytes().length));
            headers.put("Content-Language", "en-US");

            // The URL is the user_fullname argument followed directly by endpoint 14 from LMP,
            // with no separator added.
            String url = user_fullname
                    + LMP.instance.getEndpointUrl(14);

            // The success listener gets the user, the training object and the list position; the
            // error listener gets only the position.
            PaperSuccessListener success = new PaperSuccessListener(paperCreator, user_id,
                    training_object_id, adapter_position);
            PaperErrorListener error = new PaperErrorListener(paperCreator, adapter_position);

            LMP.instance.postJsonRequest(
                    Request.Method.POST,
                    url,
                    params,
                    headers,
                    success,
                    error
            );

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns every state row of the record as {variable, value} objects in query order; a record
     * with no rows yields an empty array, and a row that fails to serialise is left out.
     */
    public static JSONArray getPaperStateJson(long upr_id) {

        JSONArray result = new JSONArray();
        List<PaperState> list = SugarRecord.findWithQuery(PaperState.class,
                "SELECT * FROM paper_state WHERE upr_id=?",
                String.valueOf(upr_id));

        if (list.isEmpty())
            return result;

        for (int i = 0; i < list.size(); i++) {
            JSONObject state = new JSONObject();
            try {
                state.put("variable", list.get(i).variable);
                state.put("value", list.get(i).value);
                result.put(state);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String test = "paperState : " + result;

        return result;
    }

    /**
     * Finds the record whose local primary key equals mobile_id and returns its stored uprId, or
     * -1 when there is none. Records written by saveUserPaperRecord have uprId equal to their key,
     * so for them the result equals the argument.
     */
    public static long getUprIdByMobileId(long mobile_id) {
        UserPaperRecord upr = SugarRecord.findById(UserPaperRecord.class, mobile_id);
        if (upr == null)
            return -1;
        String upr_id = String.valueOf(upr.uprId);
        return upr.uprId;
    }

    /**
     * For type 3 the id is a match-pair id, and links are filtered by option type as well. For any
     * other type it is an answer id, and optionType is ignored. Each link's local document id
     * becomes a MediaItem through getDocumentInfo, in link order.
     */
    public static List<MediaItem> getPaperMedia(long id, int questionType, int optionType) {
        List<MediaItem> list = new ArrayList<>();
        if (questionType == 3) {
            List<MtfMultimedia> multimediaList = SugarRecord.find(MtfMultimedia.class, "pair_id = ? AND option_type = ?", String.valueOf(id), String.valueOf(optionType));
            if (multimediaList.isEmpty())
                return list;
            int mLen = multimediaList.size();
            for (int i = 0; i < mLen; i++) {
                MediaItem item = getDocumentInfo(multimediaList.get(i).documentId);
                String s = String.valueOf(item.id);
                list.add(item);
            }
            return list;
        } else {
            List<AnswerMultimedia> multimediaList = SugarRecord.find(AnswerMultimedia.class, "answer_id = ?", String.valueOf(id));
            if (multimediaList.isEmpty())
                return list;
            int mLen = multimediaList.size();
            for (int i = 0; i < mLen; i++) {
                MediaItem item = getDocumentInfo(multimediaList.get(i).documentId);
                String s = String.valueOf(item.id);
                list.add(item);
            }
            return list;
        }
    }

    public static JSONObject getPaperResultJson(long upr_id) {
        // Looks the record up by its upr_id column rather than by primary key; no match gives an
        // empty object.
        List<UserPaperRecord> list = SugarRecord.findWithQuery(UserPaperRecord.class,
                "SELECT * FROM user_paper_record WHERE upr_id = ?",
                String.valueOf(upr_id)
        );
        JSONObject json = new JSONObject();
        if (list.isEmpty()) {
            return json;
        }
        // The paper name comes from the first training-object-paper row and its Paper; if either
        // is missing, it stays '-'.
        String paperName = "-";
        List<TrainingObjectPaper> training_with_paper = SugarRecord.find(
                TrainingObjectPaper.class, "training_object_id=?",
                String.valueOf(list.get(0).trainingObjectId)
        );
        if (training_with_paper != null && !(training_with_paper.size() == 0)) {
            Paper paper = SugarRecord.findById(Paper.class, Long.valueOf(training_with_paper.get(0).regularPaperId));
            if (paper != null) {
                paperName = paper.name;
            }
        }
        try {
            json.put("result", list.get(0).result);
            // 'score' is filled from previousScore, the value the server sent for the record.
            json.put("score", list.get(0).previousScore);
            json.put("passingScore", list.get(0).passingScore);
            json.put("maxScore", list.get(0).maxScore);
            json.put("paperName", paperName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String resultString = String.valueOf(json);
        return json;
    }


    /**
     * Builds the download entry for one stored document: the instance URL joined with the file
     * path, then the web document id and the saved token. The document row must exist. A token
     * missing from preferences is appended as the text null by string concatenation.
     */
    public static JSONObject getDocumentJson(long mobile_doc_id) throws JSONException {
        JSONObject json = new JSONObject();
        Documents doc = SugarRecord.findById(Documents.class, mobile_doc_id);
        long web_doc_id = doc.documentId;
        String url1 = LMP.instance.getInstanceUrl();
        String url2 = "index.php?r=test/play/getMobileFile&mediaID=";

        String postURL = StringHelper2.joinUrl(url1, url2);

        SharedPreferences settings = AppContextHolder.context.getSharedPreferences("user", Context.MODE_PRIVATE);
        settings.edit().apply();
        String token = settings.getString("token", null);
        String filename = doc.filename;
        String url = postURL + web_doc_id + "&token=" + token;

        json.put("doc_id", web_doc_id);
        json.put("url", url);
        json.put("filename", filename);
        // mobile_doc_id is included so getMediaJsonArray can drop duplicates by local id.
        json.put("mobile_doc_id", mobile_doc_id);

        return json;
    }

    /**
     * Returns one MediaItem per document linked to the question, carrying the web document id.
     * Filetype 'video' gives type 1 and 'audio' gives type 2; any other value, unknown ones
     * included, is shown as IMAGE with type 3.
     */
    public static List<MediaItem> getQuestionMediaList(long question_id) {
        List<QuestionMultimedia> list = SugarRecord.findWithQuery(QuestionMultimedia.class,
                "SELECT * FROM question_multimedia WHERE question_id = ?",
                String.valueOf(question_id)
        );

        int qmLen = list.size();
        List<MediaItem> qMediaList = new ArrayList<>();
        if (qmLen == 0) {
            return qMediaList;
        }
        for (int i = 0; i < qmLen; i++) {

            // documentId in the link table is the local Documents id written by saveMediaData,
            // hence findById.
            Documents doc = SugarRecord.findById(Documents.class, Long.valueOf(list.get(i).documentId));
            String title;
            String color;
            int type;
            String filetype = doc.filetype;
            if (filetype.equals("video")) {
                title = "VIDEO";
                color = "#673AB7";
                type = 1;
            } else if (filetype.equals("audio")) {
                title = "AUDIO";
                color = "#0091EA";
                type = 2;
            } else {
                title = "IMAGE";
                color = "#FF1744";
                type = 3;
            }
            MediaItem mi = new MediaItem(doc.documentId, color, title, type);

            qMediaList.add(mi);
        }
        return qMediaList;
    }

    /**
     * Takes a media description with 'questionMedia' and 'answerMedia', the shape
     * getMediaPresenceJson builds and saveMediaData reads. It returns download entries built from
     * the locally stored links, not from the media lists inside the JSON. Question documents are
     * included only when DocumentFiles reports their checksum invalid, while answer and match-pair
     * documents are included regardless of checksum. checkDuplicate holds local document ids so
     * each document appears once.
     */
    public static JSONArray getMediaJsonArray(JSONObject json) throws JSONException {
        JSONArray res = new JSONArray();

        String t = String.valueOf(json);

        String url1 = LMP.instance.getInstanceUrl();
        String url2 = "index.php?r=test/play/getMobileFile&mediaID=";

        String postURL = StringHelper2.joinUrl(url1, url2);

        SharedPreferences settings = AppContextHolder.context.getSharedPreferences("user", Context.MODE_PRIVATE);
        settings.edit().apply();
        String token = settings.getString("token", null);
        List<Long> checkDuplicate = new ArrayList<>();
        if (json.has("questionMedia")) {
            JSONArray jArray = json.getJSONArray("questionMedia");
            int jLength = jArray.length();
            for (int i = 0; i < jLength; i++) {
                JSONObject jsonObject = jArray.getJSONObject(i);
                long question_id = jsonObject.getLong("questionId");
                List<QuestionMultimedia> list = SugarRecord.findWithQuery(QuestionMultimedia.class,
                        "SELECT * FROM question_multimedia WHERE question_id = ?",
                        String.valueOf(question_id)
                );
                int qmLen = list.size();
                for (int j = 0; j < qmLen; j++) {
                    long mobile_doc_id = list.get(j).documentId;
                    // Only documents that are actually added are recorded. A question document
                    // with a valid checksum is not marked, so if an answer also links it, the
                    // answer pass below still adds it.
                    if (!checkDuplicate.contains(mobile_doc_id)) {
                        Documents doc = SugarRecord.findById(Documents.class, mobile_doc_id);
                        long web_doc_id = doc.documentId;
                        if (!DocumentFiles.isDocumentChecksumValid(web_doc_id)) {
                            checkDuplicate.add(mobile_doc_id);
                            String filename = doc.filename;
                            String url = postURL + web_doc_id + "&token=" + token;
                            JSONObject mjson = new JSONObject();

                            mjson.put("doc_id", web_doc_id);
                            mjson.put("url", url);
                            mjson.put("filename", filename);
                            String ts = String.valueOf(mjson);
                            res.put(mjson);
                        }
                    }

                }
            }
        }
        if (json.has("answerMedia")) {
            JSONArray amArray = json.getJSONArray("answerMedia");
            // Answer entries from all answers are gathered here first and then deduplicated in one
            // pass below.
            JSONArray mtfJson = new JSONArray();
            int jLength = amArray.length();
            for (int i = 0; i < jLength; i++) {
                JSONObject jsonObject = amArray.getJSONObject(i);
                long answer_id = jsonObject.getLong("answerId");
                int question_type = jsonObject.getInt("type");
                // optionType defaults to 0 exactly as in saveMediaData, so this lookup matches the
                // links stored there.
                int option_type = jsonObject.has("optionType") ? jsonObject.getInt("optionType") : 0;
                JSONArray aMedia = new JSONArray();
                if (question_type == 3) {
                    List<MtfMultimedia> mtfMultimediaList = SugarRecord.find(MtfMultimedia.class, "pair_id = ? AND option_type = ?", String.valueOf(answer_id), String.valueOf(option_type));
                    if (!mtfMultimediaList.isEmpty()) {
                        int mLen = mtfMultimediaList.size();
                        for (int j = 0; j < mLen; j++) {
                            aMedia.put(getDocumentJson(mtfMultimediaList.get(j).documentId));
                        }
                    }
                } else {
                    List<AnswerMultimedia> multimediaList = SugarRecord.find(AnswerMultimedia.class, "answer_id = ?", String.valueOf(answer_id));
                    if (!multimediaList.isEmpty()) {
                        int mLen = multimediaList.size();
                        for (int j = 0; j < mLen; j++) {
                            aMedia.put(getDocumentJson(multimediaList.get(j).documentId));
                        }
                    }
                }
                int aLen = aMedia.length();
                if (aLen != 0) {
                    for (int j = 0; j < aLen; j++) {
                        mtfJson.put(aMedia.get(j));
                    }
                }
            }
            int len = mtfJson.length();
            for (int k = 0; k < len; k++) {
                JSONObject j = mtfJson.getJSONObject(k);
                long mobile_doc_id = j.getLong("mobile_doc_id");
                // Entries from getDocumentJson carry mobile_doc_id, which is compared with the ids
                // already taken from question media. Example: a document linked to two answers and
                // also to a question with an invalid checksum appears once, as the question entry.
                if (!checkDuplicate.contains(mobile_doc_id)) {
                    checkDuplicate.add(mobile_doc_id);
                    res.put(j);
                }
            }
        }

        String t2 = String.valueOf(res);

        return res;
    }

    /**
     * Uses the same filetype mapping as getQuestionMediaList, but returns null when no document
     * has this local id.
     */
    public static MediaItem getDocumentInfo(long mobile_doc_id) {
        Documents doc = SugarRecord.findById(Documents.class, mobile_doc_id);
        if (doc == null)
            return null;
        String title;
        String color;
        int type;
        String filetype = doc.filetype;
        if (filetype.equals("video")) {
            title = "VIDEO";
            color = "#673AB7";
            type = 1;
        } else if (filetype.equals("audio")) {
            title = "AUDIO";
            color = "#0091EA";
            type = 2;
        } else {
            title = "IMAGE";
            color = "#FF1744";
            type = 3;
        }
        return new MediaItem(doc.documentId, color, title, type);
    }

    /**
     * The paper row of a training's objects list: the training object's status, with the
     * attempt status as language and a downloaded paper as favorite, as CourseListAdapter2 shows them.
     */
    public static Document2 buildPaperItem(long training_object_id, int userId) {
        Document2 document = getTrainingObjectStatus(training_object_id, userId);
        // A null from getTrainingObjectStatus (no paper link, paper or parameters) is passed
        // through unchanged.
        if (document != null) {
            document.language = document.status;
            document.isFavorite = document.isDownloaded;
        }
        return document;
    }

    /**
     * Builds the Document2 list item for a training object's paper from the stored paper, its
     * parameters and the user's attempt records. Values are first gathered in a JSONObject and
     * then copied into Document2 fields, several of which hold paper data under unrelated names.
     * Returns null when the training object has no paper link, the paper or its parameters are
     * missing, or filling the JSON fails.
     */
    public static Document2 getTrainingObjectStatus(long training_object_id, final int userId) {

        SimpleDateFormat sdfoFormat;
        // && binds tighter than ||, so the long format is used when either preference is non-null
        // and equals '1' ignoring case; otherwise the numeric 24-hour format is used.
        if (LMP.instance.getPreferenceValue("assessmentUiType") != null && LMP.instance.getPreferenceValue("assessmentUiType").equalsIgnoreCase("1") || LMP.instance.getPreferenceValue("trainingsUiType") != null && LMP.instance.getPreferenceValue("trainingsUiType").equalsIgnoreCase("1")) {
            sdfoFormat = new SimpleDateFormat("dd MMM yyy, hh:mm:a.");
        } else {
            sdfoFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.");
        }

        TrainingObjectPaper toPaper = null;

        List<TrainingObjectPaper> list = SugarRecord.find(TrainingObjectPaper.class,
                "training_object_id=?", String.valueOf(training_object_id));

        if (!list.isEmpty()) {

            // Only the first link row is used when several exist.
            toPaper = list.get(0);
        }

        if (toPaper == null) {
            return null;
        }

        Paper p = SugarRecord.findById(Paper.class, Long.valueOf(toPaper.regularPaperId));

        if (p == null) {
            return null;
        }

        PaperParameter paperParameter = null;
        List<PaperParameter> paramList = SugarRecord.find(PaperParameter.class, "regular_paper_id=?",
                String.valueOf(p.getId()));

        if (!paramList.isEmpty()) {
            paperParameter = paramList.get(0);
        }

        if (paperParameter == null) {
            return null;
        }

        Document2 document = new Document2();
        document.id = p.getId();
        document.title = toPaper.name;
        // Document2 fields carry paper values here: the duration goes into timeZoneOffsetMinutes,
        // max attempts into modifiedTime and the training object id into size.
        document.timeZoneOffsetMinutes = paperParameter.duration;
        document.timestamp = toPaper.endTime;
        // Start and end times are stored in seconds and multiplied by 1000 for Date, so a stored 0
        // formats as the epoch.
        document.category = sdfoFormat.format(new Date(toPaper.endTime * 1000L));
        document.path = sdfoFormat.format(new Date(toPaper.startTime * 1000L));
        long upr_id = toPaper.getId();
        document.size = training_object_id;
        document.modifiedTime = paperParameter.max_attempts;
        document.surveyMode = paperParameter.survey_mode;
        document.mandatoryMode = paperParameter.mandatory_mode;

        document.learningMinutes = toPaper.learningMinutes;
        document.isMobileCompatible = toPaper.isMobileCompatible;

        JSONObject jsonObject = new JSONObject();
        UserPaperRecord upr = null;

        // The user's record with the highest attempt drives most of the fields below.
        List<UserPaperRecord> listUpr = SugarRecord.findWithQuery(UserPaperRecord.class,
                "SELECT * FROM user_paper_record WHERE user_id=? and training_object_id=? "
                        + "ORDER BY attempt DESC",
                String.valueOf(userId),
                String.valueOf(training_object_id)
        );

        if (!listUpr.isEmpty()) {
            upr = listUpr.get(0);
        }

        String result = getLatestResultLabel(training_object_id, userId);

        boolean paperInProgress = false;
        // An attempt counts as in progress when the latest record has a mobile_id other than -1
        // and no end time yet.
        List<UserPaperRecord> uprList = SugarRecord.findWithQuery(UserPaperRecord.class,
                "SELECT * FROM user_paper_record WHERE user_id = ? and training_object_id = ? "
                        + "ORDER BY attempt DESC LIMIT 1", String.valueOf(userId),
                String.valueOf(training_object_id)
        );

        if (!(uprList.size() == 0)) {
            if (!(uprList.get(0).mobile_id == -1)) {
                if (uprList.get(0).endTime == 0L) {
                    paperInProgress = true;
                }
            }
        }

        String bestStatus = getBestStatus(training_object_id, userId);

        // Every record's previousScore is kept as text, and the best is chosen numerically below,
        // so this SQL ordering does not decide it.
        List<UserPaperRecord> list2 = SugarRecord.findWithQuery(UserPaperRecord.class,
                "SELECT * FROM user_paper_record WHERE user_id=? and training_object_id=? "
                        + "ORDER BY previous_score DESC", String.valueOf(userId),
                String.valueOf(training_object_id)
        );

        ArrayList<String> scoreList = new ArrayList<String>();

        for (int i = 0; i < list2.size(); i++) {
            String score = String.valueOf(list2.get(i).previousScore);
            scoreList.add(String.valueOf(list2.get(i).previousScore));
        }

        String topscore;
        if (list2.isEmpty()) {
            topscore = LMP.translate("N/A");
        } else {
            topscore = null;
            double bestScore = 0;
            // Example: scores '40', 'abc' and '75.5' give 75.5, and topscore keeps the original
            // text '75.5'. The first numeric score is always taken, even a negative one, and when
            // no score parses the result is the translated N/A.
            for (String s : scoreList) {
                try {
                    double v = Double.parseDouble(s);
                    if (topscore == null || v > bestScore) {
                        bestScore = v;
                        topscore = s;
                    }
                } catch (NumberFormatException e) {
                    // not a numeric score
                }
            }
            if (topscore == null) {
                topscore = LMP.translate("N/A");
            }
        }

        JSONObject multimediaData = new JSONObject();

        try {
            if (paperInProgress) {
                jsonObject.put("paperInProgress", true);
            } else {
                jsonObject.put("paperInProgress", false);
            }

            // With no record at all the item gets placeholder values: -9999 for scores and start
            // time, attempt 0, 'Not Available' labels, and synced as the string '1', which never
            // equals 0 and so leaves the item enabled.
            if (upr == null) {
                jsonObject.put("downloaded", false);
                jsonObject.put("attempt", 0);
                jsonObject.put("max_score", -9999);
                jsonObject.put("result", "Not Available");
                jsonObject.put("status", "Not Available");
                jsonObject.put("start_time", -9999);
                jsonObject.put("passing_score", -9999);
                jsonObject.put("best_status", "Not Started");
                jsonObject.put("score", topscore);
                jsonObject.put("multimediaDownloaded", false);
                jsonObject.put("multimediaData", multimediaData);
                jsonObject.put("upr_id", null);
                jsonObject.put("synced", "1");
                jsonObject.put("temp_Status", 0);
                jsonObject.put("endTime", 0);
            } else {

                // media_present is true when nothing needs downloading; only then does
                // multimediaData stay empty, otherwise it carries the questionMedia list of
                // documents still to fetch.
                JSONObject PaperAnswerMediaJson = getMediaPresenceJson(upr.getId());
                String value = String.valueOf(PaperAnswerMediaJson);
                boolean mediaPresent = PaperAnswerMediaJson
                        .getBoolean("media_present");


                if (!mediaPresent) {
                    multimediaData = PaperAnswerMediaJson.getJSONObject("media_data");
                }

                jsonObject.put("downloaded", true);

                // An attempt that has not ended is not counted: attempt 1 with end time 0 shows 0,
                // attempt 3 with end time 0 shows 2, and an ended attempt 3 shows 3.
                if (upr.endTime == 0L && upr.attempt == 1) {

                    jsonObject.put("attempt", 0);
                } else if (upr.endTime == 0L && upr.attempt > 1) {

                    jsonObject.put("attempt", upr.attempt - 1);
                } else {
                    jsonObject.put("attempt", upr.attempt);
                }
                jsonObject.put("max_score", upr.maxScore);
                jsonObject.put("result", result);
                jsonObject.put("passing_score", upr.passingScore);
                jsonObject.put("best_status", bestStatus);
                jsonObject.put("multimediaDownloaded", mediaPresent);
                jsonObject.put("multimediaData", multimediaData);
                jsonObject.put("upr_id", upr.getId());
                jsonObject.put("synced", upr.synced);
                jsonObject.put("temp_Status", upr.status);
                jsonObject.put("endTime", upr.endTime);

                // Status 1 is an attempt whose first section's instructions are open: in progress.
                if (upr.status == 1) {
                    jsonObject.put("status", "In Progress");

                } else {
                    // Statuses other than 1 show 'Not Started' while the start time is 0 and '-'
                    // once it is set, whatever the result.
                    if (upr.startTime == 0) {
                        jsonObject.put("status", "Not Started");

                    } else {
                        jsonObject.put("status", "-");

                    }
                }
                jsonObject.put("score", topscore);

            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSON failure while filling the object makes the whole item null.
            jsonObject = null;
        }

        if (jsonObject == null) {
            return null;
        }

        try {
            document.isLocked = jsonObject.getBoolean("paperInProgress");
            document.isDownloaded = jsonObject.getBoolean("downloaded");
            document.status = jsonObject.getString("status");
            document.pageCount = jsonObject.getInt("attempt");
            document.author = jsonObject.getString("score");
            document.code = (jsonObject.getString("result"));
            document.position = jsonObject.getInt("max_score");
            document.setRating(jsonObject.getDouble("passing_score"));
            document.thumbnailUrl = (jsonObject.getString("best_status"));
            document.thumbnailUrl = (jsonObject.getString("best_status"));
            document.endTimeString = (jsonObject.getString("endTime"));
            // getString turns the numeric status into text, so the checks below compare strings
            // such as '3'.
            String temp_status = jsonObject.getString("temp_Status");
            PrintStream out = System.out;

            // An item is disabled only when synced is the integer 0 and the status is 3, 4 or 5;
            // every other combination leaves it enabled.
            if (jsonObject.get("synced").equals(0)) {
                if (temp_status.equals("4") || temp_status.equals("5") || temp_status.equals("3")) {

                    document.isEnabled = false;

                } else {
                    document.isEnabled = true;
                }

            } else {
                document.isEnabled = true;
            }
            document.multimediaDownloaded = (jsonObject.getBoolean("multimediaDownloaded"));
            document.extras = jsonObject.getJSONObject("multimediaData");
            long uprIdValue = jsonObject.getLong("upr_id");
            String mediaString = String.valueOf(document.extras);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return document;
    }

    /**
     * Checks the question documents of every question allocated to the record. media_present is
     * true when none of them has an invalid checksum per DocumentFiles, including when there are
     * no allocations, and false otherwise. media_data.questionMedia lists {document_id, filename,
     * type, checksum} entries for each question with such documents, the same shape saveMediaData
     * and getMediaJsonArray read. Answer media are not examined.
     */
    public static JSONObject getMediaPresenceJson(long upr_id) throws JSONException {
        JSONObject result = new JSONObject();
        JSONArray questionArray = new JSONArray();
        JSONArray mediaArrayTotal = new JSONArray();
        JSONObject mediaJsonTotal = new JSONObject();
        List<UserPaperAllocated> list = SugarRecord.findWithQuery(UserPaperAllocated.class,
                "SELECT * FROM user_paper_allocated WHERE upr_id = ?",
                String.valueOf(upr_id)
        );

        int length = list.size();

        // With no allocations, media_data is an empty object without a questionMedia key.
        if (length == 0) {
            result.put("media_present", true);
            result.put("media_data", mediaJsonTotal);
            return result;
        }

        for (int i = 0; i < length; i++) {

            long questionID = list.get(i).questionId;
            JSONArray mediaArray = new JSONArray();

            List<QuestionMultimedia> qList = SugarRecord.findWithQuery(QuestionMultimedia.class,
                    "SELECT * FROM question_multimedia WHERE question_id = ?",
                    String.valueOf(questionID)
            );
            int qListLength = qList.size();
            if (qListLength == 0) {
                continue;
            } else {


                for (int j = 0; j < qListLength; j++) {
                    long mobile_doc_id = qList.get(j).documentId;
                    Documents document = SugarRecord.findById(Documents.class, mobile_doc_id);
                    // Links that point at a missing document are skipped.
                    if (document == null)
                        continue;
                    if (!DocumentFiles.isDocumentChecksumValid(document.documentId)) {
                        JSONObject docJson = new JSONObject();
                        docJson.put("document_id", document.documentId);
                        docJson.put("filename", document.filename);
                        docJson.put("type", document.filetype);
                        docJson.put("checksum", document.checksum);
                        mediaArray.put(docJson);
                    }
                }
            }

            // Questions whose documents are all valid get no entry at all.
            if (mediaArray.length() != 0) {
                JSONObject mediaJson = new JSONObject();
                mediaJson.put("questionId", questionID);
                mediaJson.put("media", mediaArray);
                mediaArrayTotal.put(mediaJson);
            }
        }

        if (mediaArrayTotal.length() != 0) {
            result.put("media_present", false);
        } else {
            result.put("media_present", true);

        }
        mediaJsonTotal.put("questionMedia", mediaArrayTotal);
        result.put("media_data", mediaJsonTotal);

        return result;
    }

    public static String getPaperStateValue(long upr_id, String var) {
        String upr_idString = String.valueOf(upr_id);
        List<PaperState> list2 = SugarRecord.findWithQuery(PaperState.class,
                "SELECT * FROM paper_state"
        );
        if (list2.isEmpty()) {
            return null;
        }
        for (int i = 0; i < list2.size(); i++) {
            String upr = String.valueOf(list2.get(i).uprId);
            String key = String.valueOf(list2.get(i).variable);
            String value = String.valueOf(list2.get(i).value);
        }
        // Returns the value of the first row for this record and variable, or null when there is
        // none; with duplicate rows from savePaperState, only the first one returned counts.
        List<PaperState> list = SugarRecord.findWithQuery(PaperState.class,
                "SELECT * FROM paper_state WHERE upr_id=? AND variable=?",
                String.valueOf(upr_id), var);
        if (list.isEmpty()) {
            return null;
        }
        return list.get(0).value;
    }

    /**
     * Uses the same selection as getPaperMedia: type 3 checks match-pair links for the option
     * type, and any other type checks answer links by answer id alone.
     */
    public static boolean hasMultimedia(long id, int questionType, int optionType) {

        if (questionType == 3) {
            List<MtfMultimedia> multimedia = SugarRecord.find(MtfMultimedia.class, "pair_id = ? AND option_type = ?", String.valueOf(id), String.valueOf(optionType));

            return !multimedia.isEmpty();
        } else {
            List<AnswerMultimedia> multimedia = SugarRecord.find(AnswerMultimedia.class, "answer_id = ?", String.valueOf(id));

            return !multimedia.isEmpty();
        }
    }

}
