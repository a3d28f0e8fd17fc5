/*
 * Drives an assessment screen by moving through the questions of a section, rendering each
 * question's JSON into the view and saving the current question and section offsets through
 * PaperSync. It also reads and writes the paper's database rows through SugarRecord. Navigation
 * state lives in the model (questionIndex, sectionIndex), which advanceQuestion and
 * showNextQuestion change. Between calls, isSubmitButton records whether the next advance ends the
 * section instead of showing a question. Record lookups use the model's uprId, upaId and
 * regularPaperId, so model must be set before any method other than the constructor runs.
 */
package unnamed;

import android.graphics.Color;

import androidx.fragment.app.Fragment;

import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.PaperParameter;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Preference;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Section;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserPaperAllocated;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserPaperRecord;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most view calls go through model.callback cast to AssessmentPresenter, so that cast throws
 * ClassCastException unless the model's callback is a presenter.
 */
public class AssessmentPresenter implements AssessmentModel.Callback {
  public final AssessmentView view;
  public AssessmentModel model;
  /**
   * Set true when the next button is relabelled Submit; the following advanceQuestion then moves
   * to the next section instead of rendering a question.
   */
  public boolean isSubmitButton;

  /**
   * The uprId argument is not stored here; lookups read model.uprId instead.
   */
  public AssessmentPresenter(AssessmentView view, long mUprId) {
    this.view = view;
    isSubmitButton = false;
  }

  /**
   * Sets status 3 when completed and 4 otherwise, and writes the same DateHelper.now() value to
   * both endTime and updated.
   */
  public void setCompletedStatus(boolean isCompleted) {
    long endTime = DateHelper.now();
    try {
      UserPaperRecord upr = SugarRecord.findById(UserPaperRecord.class, model.uprId);
      if (isCompleted) {
        upr.status = 3;
      } else {
        upr.status = 4;
      }
      upr.endTime = endTime;
      upr.updated = endTime;
      upr.save();
    } catch (Exception e) {
      AppLogger.getInstance().error(
          "100, AssessmentModel : Exception occurred in updateTimeStamp. mUprId not found in UserPaperRecord: "
              + model.uprId);
      AppLogger.getInstance().exception(e);
    }

  }

  public void showNextQuestion() {
    view.dismissMediaDialog();
    // Together with the increment after rendering, this shows the question before the one last
    // shown. Example: after index 3 was shown, questionIndex is 4; subtracting 2 gives 2, so
    // "Question 3" is rendered and questionIndex ends at 3.
    model.questionIndex -= 2;
    // The label is chosen before rendering: Submit on the last question, otherwise "Next" when
    // assessmentUiType equals "1" ignoring case, else "Next Question".
    if (model.isLastQuestion()) {
      ((AssessmentPresenter) model.callback).view.setNextButtonText(model.context.getString(R.string.submit));
      ((AssessmentPresenter) model.callback).isSubmitButton = true;
    } else {
      if (LMP.instance.getPreferenceValue("assessmentUiType") != null &&
          LMP.instance.getPreferenceValue("assessmentUiType")
              .equalsIgnoreCase("1")) {
        ((AssessmentPresenter) model.callback).view.setNextButtonText(LMP.translate("Next"));
      } else {
        ((AssessmentPresenter) model.callback).view.setNextButtonText(LMP.translate("Next Question"));
      }
      ((AssessmentPresenter) model.callback).isSubmitButton = false;

    }
    // On the first question (questionIndex 0) the previous button is hidden.
    if (model.questionIndex == 0) {
      ((AssessmentPresenter) model.callback).setFirstQuestion(true);
    } else {
      ((AssessmentPresenter) model.callback).setFirstQuestion(false);
    }
    // When there is no current question, nothing is rendered and neither the saved offset nor the
    // index moves.
    JSONObject data = model.getCurrentQuestion();
    if (data != null) {
            try {
        if (data.getString("section_name") != null) {
          ((AssessmentPresenter) model.callback).view.setSectionName(data.getString("section_name"));
        } else {
          ((AssessmentPresenter) model.callback).view.setSectionName("No section name");
        }
        ((AssessmentPresenter) model.callback).view.setQuestionNumber("Question " + String.valueOf(model.questionIndex+1));
        ((AssessmentPresenter) model.callback).view.setQuestionText(data.getString("question_text"));
        ((AssessmentPresenter) model.callback).view.setQuestionType(LMP.translate(data.getString("question_type_string")));
        String note;
        // Only type 3, the drag-and-arrange question, gets the note; every other type clears the
        // hint with an empty string.
        if (data.getInt("question_type") == 3) {
          note = LMP.translate("Note: Kindly drag and arrange the answers(white bars) in the same order as that of the Question (Colored bars). Drag and drop the answer bar directly.");
        } else {
          note = "";
        }
        ((AssessmentPresenter) model.callback).view.setHint(note);

        ((AssessmentPresenter) model.callback).view.showQuestionFragment(data.getInt("question_type"), data.getLong("question_id"), data.getLong("upa_id"));
        ((AssessmentPresenter) model.callback).view.showMediaCards(data.getLong("question_id"));
        // Missing tag data falls back to an empty JSON array string.
        String tagData = data.optString("question_tagData", "[]");
        ((AssessmentPresenter) model.callback).view.setTagData(tagData);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      // This runs even when a JSONException cut rendering short, so the index and the saved offset
      // still move. The offset saved is the question now shown, as in advanceQuestion.
      PaperSync.updatePaperState(model.attemptId, "question_offset", String.valueOf(model.questionIndex));
      // The increment leaves questionIndex one past the question on screen, which is the index
      // advanceQuestion renders next.
      model.questionIndex++;
      ((AssessmentPresenter) model.callback).view.setNextEnabled(true);
      ((AssessmentPresenter) model.callback).view.setPreviousClickable(true);
    }
  }

  /**
   * Renders the question at questionIndex and then increments it, so repeated calls walk forward.
   * Once isSubmitButton is set, the next call instead bumps sectionIndex, saves it as
   * section_offset and tells the view to advance the section, without touching questionIndex or
   * isSubmitButton.
   */
  public void advanceQuestion() {
    if (isSubmitButton) {
      model.sectionIndex++;
      PaperSync.updatePaperState(model.attemptId, "section_offset", String.valueOf(model.sectionIndex));
      ((AssessmentPresenter) model.callback).view.advanceSection();
      return;
    }

    // Same label rules as showNextQuestion, except that the Submit string also passes through
    // LMP.translate.
    if (model.isLastQuestion()) {
      ((AssessmentPresenter) model.callback).view.setNextButtonText(LMP.translate(model.context.getString(R.string.submit)));
      ((AssessmentPresenter) model.callback).isSubmitButton = true;
    } else {
      if (LMP.instance.getPreferenceValue("assessmentUiType") != null &&
          LMP.instance.getPreferenceValue("assessmentUiType")
              .equalsIgnoreCase("1")) {
        ((AssessmentPresenter) model.callback).view.setNextButtonText(LMP.translate("Next"));
      } else {
        ((AssessmentPresenter) model.callback).view.setNextButtonText(LMP.translate("Next Question"));
      }
      ((AssessmentPresenter) model.callback).isSubmitButton = false;

    }

    // The flag is handed to setFirstQuestion, which passes it straight to setPreviousVisible.
    if (model.questionIndex == 0) {
      ((AssessmentPresenter) model.callback).setFirstQuestion(true);
    } else {
      ((AssessmentPresenter) model.callback).setFirstQuestion(false);
    }
    JSONObject data = model.getCurrentQuestion();
    if (data != null) {
            try {
        if (data.getString("section_name") != null) {
          ((AssessmentPresenter) model.callback).view.setSectionName(data.getString("section_name"));
        } else {
          ((AssessmentPresenter) model.callback).view.setSectionName("No section name");
        }
        ((AssessmentPresenter) model.callback).view.setQuestionNumber("Question " + String.valueOf(model.questionIndex+1));
        ((AssessmentPresenter) model.callback).view.setQuestionText(data.getString("question_text"));
        ((AssessmentPresenter) model.callback).view.setQuestionType(LMP.translate(data.getString("question_type_string")));
        String note;
        if (data.getInt("question_type") == 3) {
          note = LMP.translate("Note: Kindly drag and arrange the answers(white bars) in the same order as that of the Question (Colored bars). Drag and drop the answer bar directly.");
        } else {
          note = "";
        }
        ((AssessmentPresenter) model.callback).view.setHint(note);

        ((AssessmentPresenter) model.callback).view.showQuestionFragment(data.getInt("question_type"), data.getLong("question_id"), data.getLong("upa_id"));
        ((AssessmentPresenter) model.callback).view.showMediaCards(data.getLong("question_id"));
        String tagData = data.optString("question_tagData", "[]");
        ((AssessmentPresenter) model.callback).view.setTagData(tagData);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      // As in showNextQuestion, the offset saved is the index on screen, before the increment, and
      // these steps also run after a JSONException.
      PaperSync.updatePaperState(model.attemptId, "question_offset", String.valueOf(model.questionIndex));
      model.questionIndex++;
      ((AssessmentPresenter) model.callback).view.setNextEnabled(true);

    }
    // Here the media dialog is dismissed last, whereas showNextQuestion dismisses it first.
    view.dismissMediaDialog();
  }

  /**
   * Shows the sent-for-evaluation message, then records the attempt as awaited; an exception there
   * is printed and does not stop the steps that follow.
   */
  public void submitAssessment() {
    ((AssessmentPresenter) model.callback).view.setMessage(LMP.translate("Your Assessment attempt has been sent for Evaluation. The results will be synced back to your device automatically."), -1);
    try {
      LMP.instance.addAwaitedAssessmentAttempt(model.attemptId);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Only when ATTEMPTED_QUESTION_STATUS is "1", ignoring case, are the four per-type save-button
    // flags reset to "false".
    if (LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS") != null
        && LMP.instance.getPreferenceValue("ATTEMPTED_QUESTION_STATUS").equalsIgnoreCase(String.valueOf(1))) {
      LMP.instance.savePreference("MCQ_SINGLE_SAVE_BUTTON_CLICK", "false");
      LMP.instance.savePreference("MCQ_MULTIPLE_SAVE_BUTTON_CLICK", "false");
      LMP.instance.savePreference("RADIO_SAVE_BUTTON_CLICK", "false");
      LMP.instance.savePreference("MTF_SAVE_BUTTON_CLICK", "false");
    }
    // The sync service starts last, after the attempt is queued and the preferences are written.
    LMP
        .instance
        .startSyncService(model.context, "FOREGROUND_SERVICE_ACTION_SYNC_AND_UPDATE");
  }

  /**
   * Returns -99 when no record matches model.uprId, otherwise the stored status, for example 2
   * after startPaper.
   */
  public int getStatus() {
    UserPaperRecord upr = SugarRecord.findById(UserPaperRecord.class, model.uprId);
    if (upr == null) {
      return -99;
    }
    return upr.status;
  }

  public boolean hasBackTracing() {
    List<PaperParameter> params =
        SugarRecord.find(PaperParameter.class, "regular_paper_id=?", String.valueOf(model.regularPaperId));
    // False when no parameter row exists or the first row's backTracing is 0; any other value,
    // such as 1, gives true.
    return !(params.isEmpty() || params.get(0).backTracing == 0);
  }

  public int getSectionCount() {
    List<Section> sections = SugarRecord.find(Section.class, "regular_paper_id=?",
        String.valueOf(model.regularPaperId));
    // Zero when the paper has no Section rows.
    return sections.size();
  }

  public int getThemeColor() {
    List<Preference> preferences = SugarRecord.find(Preference.class, "variable=?", new String[] {"COLOR_THEME"});
    // Color.parseColor throws IllegalArgumentException on an unparseable value; with no
    // COLOR_THEME row the result is -1, which is the same int as opaque white.
    return preferences.size() > 0 ? Color.parseColor(preferences.get(0).value) : -1;
  }

  public String getAllocatedCountText() {
    // Counts the allocated rows for this record in the model's current section and returns the
    // count as text, for example "5".
    long sectionId = model.getCurrentSectionId();
    return String.valueOf(SugarRecord.find(UserPaperAllocated.class, "upr_id=? and section_id=?",
        String.valueOf(model.uprId), String.valueOf(sectionId)).size());
  }

  public void setFirstQuestion(boolean firstQuestion) {
    if (firstQuestion) {
      view.setPreviousVisible(true);
    } else {
      view.setPreviousVisible(false);
    }
  }

  public long getRemainingTime() {
    List<PaperParameter> paperParams = SugarRecord.find(
        PaperParameter.class, "regular_paper_id=?", model.regularPaperId + "");
    // Returns -1 when either the paper parameters or the record are missing.
    if (paperParams.isEmpty()) {
      return -1;
    }
    UserPaperRecord upr = SugarRecord.findById(UserPaperRecord.class, model.uprId);
    if (upr == null) {
      return -1;
    }
    long startTime = upr.startTime;
    String.valueOf(startTime);
    PaperParameter params = paperParams.get(0);
    int durationInMin = params.duration;
    String date = DateHelper.DATE_FORMAT;
    // startTime is stored in seconds by startPaper, so the duration is turned into seconds before
    // it is added. Example: 30 minutes becomes 1800 s.
    long duration = durationInMin * 60;
    String.valueOf(duration);
    // A paper that has not started gets its full duration, so 1800 s gives 1,800,000 ms.
    if (startTime <= 0) {
      return duration * 1000L;
    } else {
      long endTime = startTime + duration;
      String.valueOf(endTime);
      long leftOver;
      // endTime is scaled to milliseconds to compare with the clock. Example: start 1,000,000 s
      // and end 1,001,800 s; at 1,001,000,000 ms, 800,000 ms remain. After the end the result is
      // negative.
      leftOver = endTime * 1000 - System.currentTimeMillis();
      String.valueOf(leftOver);
      return leftOver;
    }
  }

  /**
   * Stores the JSON string as given on the current allocation row, stamps updated and sets its
   * synced flag to 0; a missing row only shows "Upa not found".
   */
  public void saveMarkedAnswers(String jsonString) {
    UserPaperAllocated upa = SugarRecord.findById(UserPaperAllocated.class, model.upaId);
    if (upa == null) {
      ((AssessmentPresenter) model.callback).view.showMessage("Upa not found", -1);
    } else {
      upa.markedAnswers = jsonString;
      upa.updated = DateHelper.now();
      upa.save();
      PaperSync.updateSyncedFlag(model.upaId, 0);
    }
  }

  public void showInstruction() {
    List<PaperParameter> list =
        SugarRecord.find(PaperParameter.class, "regular_paper_id=?", String.valueOf(model.regularPaperId));
    // Only the first parameter row's instruction is shown; with no row the view is left as it is.
    if (!list.isEmpty()) {
      ((AssessmentPresenter) model.callback).view.setInstructionsText(list.get(0).instruction);
    }
  }

  public void updateEndTime() {
    UserPaperRecord upr = SugarRecord.findById(UserPaperRecord.class, model.uprId);
    if (upr != null) {
      // Seconds, the same unit startPaper uses for startTime.
      final long time = System.currentTimeMillis()/1000L;
      String.valueOf(upr.uprId);
      upr.endTime = time;
      upr.save();
    }
  }

  /**
   * Writes any status value; a missing record is skipped without a message.
   */
  public void setStatus(int status) {
    UserPaperRecord upr = SugarRecord.findById(UserPaperRecord.class, model.uprId);
    if (upr != null) {
      String.valueOf(upr.uprId);
      upr.status = status;
      upr.save();
    }
  }

  public void showError(String error) {
    view.showMessage(error, -1);
  }

  public void startPaper() {
    long now = DateHelper.now();
    UserPaperRecord upr = SugarRecord.findById(UserPaperRecord.class, model.uprId);
    if (upr != null) {
      upr.status = 2;
      // startTime is only set when unset, so a resumed paper keeps its first start and
      // getRemainingTime keeps counting from it; status and updated are written on every call.
      if (upr.startTime <= 0L) {
        long unusedTime = System.currentTimeMillis() / 100L;
        upr.startTime = System.currentTimeMillis() / 1000L;
      }
      upr.updated = now;
      upr.save();
    } else {
      ((AssessmentPresenter) model.callback).view.showMessage("Some problem occurred. Please Logout and try again!", -1);
    }
  }

  /**
   * Shows a message and returns false for a null fragment.
   */
  public boolean isFragmentValid(Fragment fragment) {
    if (fragment == null) {
      view.showMessage(LMP.translate("Fragment is null"), -1);
      return false;
    }
    return true;
  }
}
