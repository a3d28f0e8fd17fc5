/*
 * Holds the forgot-password view; the constructor does not set the interactor.
 */
package unnamed;

public class ForgotPasswordPresenter {
    public final ForgotPasswordView view;
    public ForgotPasswordInteractor interactor;

    public ForgotPasswordPresenter(ForgotPasswordView view) {
        this.view = view;
    }
}
