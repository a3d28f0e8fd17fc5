/*
 * Joins the notification activity, fixed at creation, with a presenter field that is filled in
 * later, so code that holds this object can reach both.
 */
package unnamed;

import com.drametro.mobile.mobius_enterprise.app_lms.notification.NotificationActivity;

// Links NotificationActivity and its presenter.
public class PresenterHolder {
    public final NotificationActivity activity;
    public NotificationPresenter presenter;

    public PresenterHolder(NotificationActivity activity) {
        this.activity = activity;
    }
}
