/*
 * The calls an assessment presenter makes on its screen: question text and number, the state of
 * the navigation buttons, the question fragment for a type, media cards and messages. The default
 * methods do nothing, so a screen that shows no section name, section info, question type, tag
 * data, title, subtitle, footer or error report need not implement them.
 */
package unnamed;

/**
 * The screen of an assessment attempt (AssessmentActivity, AssessmentActivityChromium). The
 * defaults are the parts one of the two layouts does not show.
 */
public interface AssessmentView {
    void showMessage(String message, int iconResId);

    void setNextButtonText(String label);

    void setQuestionNumber(String text);

    void setQuestionText(String text);

    void showQuestionFragment(int type, long questionId, long upaId);

    void showMediaCards(long questionId);

    void advanceSection();

    void setMessage(String text, int res);

    void setInstructionsText(String text);

    void setHint(String text);

    void setPreviousVisible(boolean firstQuestion);

    void setNextEnabled(boolean enabled);

    void setPreviousClickable(boolean clickable);

    void dismissMediaDialog();

    default void setSectionName(String name) {
    }

    default void setSectionInfo(String instructions, String name) {
    }

    default void setQuestionType(String type) {
    }

    default void setTagData(String tagData) {
    }

    default void setTitle(String title) {
    }

    default void setSubtitle(String subtitle) {
    }

    default void setFooter(String footer) {
    }

    default void reportError(String msg, String extra) {
    }
}
