package unnamed;

/**
 * The notification screen as NotificationPresenter sees it.
 */
public interface NotificationView {
}
