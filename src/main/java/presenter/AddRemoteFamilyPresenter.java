package presenter;

import com.google.gson.JsonObject;
import com.tormenix.app.R;
import com.tormenix.app.domain.base.exception.BizErrorException;

import api.ApiClient;
import contract.AddRemoteFamilyView;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import network.RequestParams;
import text.StringUtils;

/**
 * Sends a remote-family (friend) request from the logged-in account to the account with the given
 * name. The other account sees it among its messages and may accept it; until then nothing
 * changes locally. The answer reaches the view on the main thread.
 */
public class AddRemoteFamilyPresenter {

    static final String SEND_FRIEND_REQUEST = "users/send_friend_request.json";

    private AddRemoteFamilyView view;
    private Disposable request;

    public void attachView(AddRemoteFamilyView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
        if (request != null) {
            request.dispose();
            request = null;
        }
    }

    public void sendFriendRequest(String accountName) {
        if (request != null && !request.isDisposed()) {
            return;
        }
        request = Observable.fromCallable(() -> send(accountName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAnswer, this::onFailure);
    }

    /** Whether the server took the request; false when the session has expired (logged out). */
    private static Boolean send(String accountName) {
        RequestParams params = new RequestParams().putString("account_name", accountName.trim());
        JsonObject answer = ApiClient.getInstance().post(SEND_FRIEND_REQUEST, params);
        return answer != null;
    }

    private void onAnswer(Boolean sent) {
        request = null;
        if (view != null && sent) {
            view.onRequestSent();
        }
    }

    private void onFailure(Throwable error) {
        request = null;
        if (view == null) {
            return;
        }
        String message = error instanceof BizErrorException ? error.getMessage() : null;
        if (StringUtils.isEmpty(message)) {
            message = view.getContext().getString(error instanceof BizErrorException
                    ? R.string.remote_family_request_failed : R.string.bad_network);
        }
        view.onRequestFailed(message);
    }
}
