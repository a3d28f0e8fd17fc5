/*
 * Links the forgot-password activity and presenter; the reset request's listeners reach the
 * activity through it, and the constructor leaves app null.
 */
package unnamed;

import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.forgotpassword.ForgotPasswordActivity;

// Sends the reset request (jxResetPassword) for the forgot-password screen.
public class ForgotPasswordInteractor {
    public final ForgotPasswordActivity activity;
    public final ForgotPasswordPresenter presenter;
    public LMP app;

    public ForgotPasswordInteractor(ForgotPasswordActivity activity, ForgotPasswordPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }
}
