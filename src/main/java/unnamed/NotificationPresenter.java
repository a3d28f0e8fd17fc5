package unnamed;

// The notification screen's presenter: the request listeners reach the activity through callback.
public class NotificationPresenter {
    public final NotificationView view;
    public final PresenterHolder callback;

    public NotificationPresenter(NotificationView view, PresenterHolder callback) {
        this.view = view;
        this.callback = callback;
    }
}
