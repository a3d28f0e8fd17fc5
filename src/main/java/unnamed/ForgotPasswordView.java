package unnamed;

// The forgot-password screen, as its presenter sees it.
public interface ForgotPasswordView {
}
