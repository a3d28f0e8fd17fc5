package unnamed;

/**
 * The older training objects screen as its presenter sees it.
 */
public interface TrainingView {
    void showToast(String message);
}
