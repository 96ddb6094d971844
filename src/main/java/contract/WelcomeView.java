package contract;

/**
 * The welcome screen as its presenter (presenter.WelcomePresenter) drives it: after the revision
 * check the user is sent to registration, or first to the download of the newer app, or told that
 * the network failed.
 */
public interface WelcomeView {

    /** A newer app revision is published: the user is asked to download it. */
    void navigateToDownload();

    /** The check could not reach the server. */
    void showNetworkError();

    /** The installed app is current: registration may start. */
    void navigateToRegister();
}
