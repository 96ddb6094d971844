package contract;

/**
 * The new login screen (NewLoginActivity) as presenter.LoginHelper drives it.
 */
public interface NewLoginView {

    /** The account was reactivated by this login: a notice is shown. */
    void showNoticeDialog();

    /** The server accepted the account and password; the session is stored. */
    void onLoginSuccess();

    /** A newer app revision must be downloaded before registering. */
    void gotoDownloadApp();

    /** The server could not be reached. */
    void showNetworkError();

    /** Registration may start. */
    void gotoRegister();
}
