package contract;

/**
 * The download screen (DownloadAppActivity) as presenter.DownloadAppPresenter sees it: the screen
 * itself, used as the context that opens the download page.
 */
public interface ActivityCallback {
}
