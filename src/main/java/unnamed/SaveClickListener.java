/*
 * One listener serves four question fragment types. Each typed constructor picks that fragment's
 * allocation id and its own preference key. onClick loads the UserPaperAllocated row by that id,
 * copies the fragment's current answer label into it, timestamps it and saves it. It then sets the
 * row's synced flag to 0, stores the preference, and rebuilds the fragment.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.UserPaperAllocated;

/**
 * "Save" on a question when ATTEMPTED_QUESTION_STATUS is "1": stores the marked answer, records
 * that it was saved, and redraws the question so the right and wrong marks show.
 */
public final class SaveClickListener implements View.OnClickListener {
    public final Fragment fragment;
    public final long upaId;
    public final String preference;

    public SaveClickListener(MatchQuestionFragment fragment) {
        this(fragment, fragment.userPaperAllocatedId, "MTF_SAVE_BUTTON_CLICK");
    }

    public SaveClickListener(McqFragment fragment) {
        this(fragment, fragment.userPaperId, "MCQ_MULTIPLE_SAVE_BUTTON_CLICK");
    }

    public SaveClickListener(McqSingleFragment fragment) {
        this(fragment, fragment.upaId, "MCQ_SINGLE_SAVE_BUTTON_CLICK");
    }

    public SaveClickListener(TrueFalseRadioFragment fragment) {
        this(fragment, fragment.userPaperId, "RADIO_SAVE_BUTTON_CLICK");
    }

    public SaveClickListener(Fragment fragment, long upaId, String preference) {
        this.fragment = fragment;
        this.upaId = upaId;
        this.preference = preference;
    }

    @Override
    public void onClick(View view) {
        // If the row is missing, the click ends without saving, flagging or redrawing.
        UserPaperAllocated upa = SugarRecord.findById(UserPaperAllocated.class, upaId);
        if (upa == null) {
            return;
        }
        // The fragment must implement Labeled, or this cast throws a ClassCastException.
        upa.markedAnswers = ((Labeled) fragment).getLabel();
        upa.saveButtonClicked = 1;
        upa.updated = DateHelper.now();
        upa.save();
        // Flag 0 marks the allocation as not synced after this local change.
        PaperSync.updateSyncedFlag(upaId, 0);
        LMP.instance.savePreference(preference, "true");
        // Detaching and reattaching the same fragment recreates its view, so the question is drawn
        // again from the saved row.
        fragment.getParentFragmentManager().beginTransaction().detach(fragment).attach(fragment).commit();
    }
}
