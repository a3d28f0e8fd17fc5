package unnamed;

/** A screen that shows a request error message. */
public interface ErrorView {
    void showError(String message);
}
