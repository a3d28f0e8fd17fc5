package unnamed;

import android.view.View;

import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Answer;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/** Question helpers shared by the attempt and the review. */
public class AppUtils {
    /** The label of a question type code. */
    public static String typeName(int type) {
        switch (type) {
            case 1: return "Multiple Choice";
            case 2: return "True or False";
            case 3: return "Match the Following";
            case 4: return "Fill in the Blanks";
            case 5: return "Descriptive";
            case 7: return "Multiple Choice (Single Answer)";
            default: return "";
        }
    }

    /** The question text as stored; a null text reads as empty. */
    public static String formatText(String text) {
        return text == null ? "" : text;
    }

    /** True when the marked answers ({"<answer id>": <answer id>, ...}) hold this answer. */
    public static boolean isAnswerMarked(Answer answer, String markedAnswers) {
        try {
            return new JSONObject(markedAnswers).has(String.valueOf(answer.getId()));
        } catch (JSONException e) {
            return false;
        }
    }

    /** Shows the feedback view with the given visibility and gives a Random to pick its message. */
    public static Random showFeedback(View view, int visibility) {
        view.setVisibility(visibility);
        return new Random();
    }
}
