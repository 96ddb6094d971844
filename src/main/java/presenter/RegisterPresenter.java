/*
 * Backs a registration or password-reset screen through AccountApi. It sends an auth code,
 * verifies the code to obtain an id, and changes a password using the code. Each callback reports
 * through toasts and RegisterView methods, so setView must run before any result arrives.
 */
package presenter;

import com.google.gson.JsonObject;
import com.tormenix.app.R;
import com.tormenix.app.base.BaseObserver;
import com.tormenix.app.domain.base.exception.BizErrorException;

import toast.ToastUtils;

import ui.RegisterView;

import data.AccountApi;

public class RegisterPresenter {

    RegisterView view;

    AccountApi accountApi = new AccountApi();

    public void changePassword(String account, String password, String authCode) {
        accountApi.changePassword(account, password, authCode).quataza0Ofitindexfitindexo(new BaseObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The failure's message is shown directly, whatever the exception type.
                ToastUtils.show(view.getContext(), e.getMessage());
            }

            @Override
            public void onNext(Object msgEntity) {
                ToastUtils.show(view.getContext(), R.string.change_data);
                view.finishPage();

            }
        });
    }

    public void sendAuthCode(String account) {
        accountApi.sendAuthCode(account).quataza0Ofitindexfitindexo(new BaseObserver<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof BizErrorException) {
                    ToastUtils.show(view.getContext(), e.getMessage());
                } else {
                    ToastUtils.show(view.getContext(), R.string.auth_code_send_failure);
                }
                // On failure the send button is reset; onNext starts the countdown instead.
                view.resetSendButton();
            }

            @Override
            public void onNext(JsonObject msgEntity) {
                // The countdown starts for any response that reaches onNext, even when status_code
                // is not "20000". In that case the server's status_message is shown instead of the
                // success text. A missing status_code makes get return null, and the call throws.
                if (msgEntity.get("status_code").getAsString().equals("20000")) {
                    ToastUtils.show(view.getContext(), R.string.auth_code_send_success);
                } else {
                    ToastUtils.show(view.getContext(), msgEntity.get("status_message").getAsString());
                }
                view.startCountdown();
            }
        });
    }

    public void verifyAuthCode(String account, String authCode) {
        accountApi.verifyAuthCode(account, authCode).quataza0Ofitindexfitindexo(new BaseObserver<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof BizErrorException) {
                    ToastUtils.show(view.getContext(), R.string.RegisterViewController_codeIsError);
                } else {
                    ToastUtils.show(view.getContext(), R.string.RegisterViewController_codeIsError);
                }
                view.clearCodeInput();
            }

            @Override
            public void onNext(JsonObject obj) {
                // Only status_code "20000" yields an id for onCodeVerified. Any other code clears
                // the input and shows the code-error text, which is the same outcome as onError.
                if (obj.get("status_code").getAsString().equals("20000")) {
                    String id = obj.get("id").getAsString();
                    view.onCodeVerified(id);
                } else {
                    view.clearCodeInput();
                    ToastUtils.show(view.getContext(), R.string.RegisterViewController_codeIsError);
                }
            }
        });
    }

    public void setView(RegisterView view) {
        this.view = view;
    }

}
