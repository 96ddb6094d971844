/*
 * Only one change request runs at a time; it is held in request. Its answer goes to onAnswer and
 * its error to onFailure, and both first clear request. detachView disposes the pending request,
 * so no callback fires after the screen has gone.
 */
package presenter;

import android.content.Context;

import com.tormenix.app.R;
import com.tormenix.app.base.PreferenceStore;

import api.ApiClient;
import contract.ModifyPasswordView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import model.ApiResult;
import text.StringUtils;

/**
 * Sends a password change of the logged-in account (old and new password) to the account server
 * and reports the answer to the view on the main thread.
 */
public class ModifyPasswordPresenter {

    private ModifyPasswordView view;
    private Disposable request;

    public void attachView(ModifyPasswordView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
        if (request != null) {
            request.dispose();
            request = null;
        }
    }

    public void modifyPassword(String oldPassword, String newPassword) {
        // A repeated submit while a request is pending is ignored.
        if (request != null && !request.isDisposed()) {
            return;
        }
        request = ApiClient.service.changePassword(oldPassword, newPassword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onAnswer(result, newPassword), this::onFailure);
    }

    private void onAnswer(ApiResult result, String newPassword) {
        // Cleared first so that a later modifyPassword can start even when no view is attached.
        request = null;
        // A password remembered at login is replaced by the new one.
        if (result.isSuccess() && PreferenceStore.getInstance().getBoolean("KEY_REMIND_PSD", false, true)) {
            PreferenceStore.getInstance().edit().putString("KEY_ACCOUNT_PSD", newPassword).apply();
        }
        if (view == null) {
            return;
        }
        if (result.isSuccess()) {
            view.onPasswordModified();
        } else {
            String message = result.getMessage();
            // An empty server message is replaced by the modify_password_failed text.
            view.onPasswordModifyFailed(StringUtils.isEmpty(message)
                    ? view.getContext().getString(R.string.modify_password_failed) : message);
        }
    }

    private void onFailure(Throwable error) {
        request = null;
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        // Every error, whatever its kind, is reported to the view as bad_network.
        view.onPasswordModifyFailed(context.getString(R.string.bad_network));
    }
}
