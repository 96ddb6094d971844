package contract;

/**
 * The login screen (LoginActivity) as presenter.LoginHelper drives it.
 */
public interface LoginPageView {

    /** The user went on without logging in. */
    void onSkipped();

    /** The server accepted the account and password; the session is stored. */
    void onLoginSuccess();

    /** A newer app revision must be downloaded before registering. */
    void onDownloadApp();

    /** The server could not be reached. */
    void onNetworkError();

    /** Registration may start. */
    void goToRegister();
}
