package unnamed;

/** The assessment sessions screen (AssessmentSessionsFragment). */
public interface AssessmentSessionsView extends PaperClickHandler {
    void showToast(String message);
}
