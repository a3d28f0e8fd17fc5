/*
 * Builds the assessment fragment for a question type code and passes it the question id and upa id
 * as long arguments under "question_id" and "upa_id". Each recognised code gets a new fragment
 * with its own Bundle. The result is typed Object, so callers cast it.
 */
package unnamed;

import android.os.Bundle;

import com.drametro.mobile.mobius_enterprise.app_lms.assessment.descriptive.DescriptiveFragment;
import com.drametro.mobile.mobius_enterprise.app_lms.assessment.fitb.FitbFragment;

public class QuestionFragmentFactory {
    public Object createFragment(int type, long questionId, long upaId) {
        // Codes are checked in the order 1, 2, 4, 5, 3, 7, and 6 is not among them.
        if (type == 1) {
            McqFragment mcqFragment = new McqFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("question_id", questionId);
            bundle.putLong("upa_id", upaId);
            mcqFragment.setArguments(bundle);
            return mcqFragment;
        } else if (type == 2) {
            TrueFalseRadioFragment trueFalseRadioFragment = new TrueFalseRadioFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putLong("question_id", questionId);
            bundle2.putLong("upa_id", upaId);
            trueFalseRadioFragment.setArguments(bundle2);
            return trueFalseRadioFragment;
        } else if (type == 4) {
            FitbFragment fitbFragment = new FitbFragment();
            Bundle bundle3 = new Bundle();
            bundle3.putLong("question_id", questionId);
            bundle3.putLong("upa_id", upaId);
            fitbFragment.setArguments(bundle3);
            return fitbFragment;
        } else if (type == 5) {
            DescriptiveFragment descriptiveFragment = new DescriptiveFragment();
            Bundle bundle4 = new Bundle();
            bundle4.putLong("question_id", questionId);
            bundle4.putLong("upa_id", upaId);
            descriptiveFragment.setArguments(bundle4);
            return descriptiveFragment;
        } else if (type == 3) {
            // Code 3 builds the matching-question fragment with the same two arguments.
            MatchQuestionFragment typeThreeFragment = new MatchQuestionFragment();
            Bundle bundle5 = new Bundle();
            bundle5.putLong("question_id", questionId);
            bundle5.putLong("upa_id", upaId);
            typeThreeFragment.setArguments(bundle5);
            return typeThreeFragment;
        } else if (type == 7) {
            McqSingleFragment typeSevenFragment = new McqSingleFragment();
            Bundle bundle6 = new Bundle();
            bundle6.putLong("question_id", questionId);
            bundle6.putLong("upa_id", upaId);
            typeSevenFragment.setArguments(bundle6);
            return typeSevenFragment;
        } else {
            return null;
        }
    }
}
