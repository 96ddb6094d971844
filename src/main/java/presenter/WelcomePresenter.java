package presenter;

import com.google.gson.JsonObject;

import api.ApiClient;
import appinfo.AppInfo;
import contract.WelcomeView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Gate in front of registration: asks the app's server whether a newer app revision than this one
 * is published. If one is, the user is sent to download it first; if not, registration starts; if
 * the server can't be reached, the view shows the network error. Taps while a check runs are
 * ignored.
 */
public class WelcomePresenter {

    static final int STATUS_OK = 20000;
    static final String PLATFORM = "android";

    private WelcomeView view;
    private Disposable running;

    public void attachView(WelcomeView view) {
        this.view = view;
    }

    public void checkVersion() {
        if (running != null && !running.isDisposed()) {
            return;
        }
        running = ApiClient.service.checkAppRevision(AppInfo.VERSION_CODE, PLATFORM)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAnswer, error -> {
                    running = null;
                    if (view != null) {
                        view.showNetworkError();
                    }
                });
    }

    private void onAnswer(JsonObject answer) {
        running = null;
        if (view == null) {
            return;
        }
        if (!isOk(answer)) {
            view.showNetworkError();
        } else if (answer.has("app") && answer.get("app").isJsonObject()) {
            view.navigateToDownload();
        } else {
            view.navigateToRegister();
        }
    }

    static boolean isOk(JsonObject answer) {
        return answer != null && answer.has("status_code") && !answer.get("status_code").isJsonNull()
                && answer.get("status_code").getAsInt() == STATUS_OK;
    }
}
