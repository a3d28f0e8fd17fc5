package unnamed;

/**
 * The main screen as MainPresenter sees it.
 */
public interface MainView {
}
