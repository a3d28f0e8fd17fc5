package unnamed;

/**
 * The training objects screen as its presenter and interactor see it.
 */
public interface TrainingObjectListener {
    void showMessage(String msg);
}
