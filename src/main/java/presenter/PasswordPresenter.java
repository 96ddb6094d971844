/*
 * The three server requests share the CompositeDisposable running. The resend countdown is a
 * separate Disposable so it can be restarted or ended on its own. verifyCode hands the view an id,
 * which the view must pass back to resetPassword. detachView clears both the requests and the
 * countdown and drops the view, so no late answer reaches a gone screen.
 */
package presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormenix.app.R;
import com.tormenix.app.base.PreferenceStore;

import java.util.concurrent.TimeUnit;

import api.ApiClient;
import contract.PasswordView;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import model.ApiResult;
import toast.ToastUtils;

/**
 * Password reset by email code. sendCode asks the server to mail a code (forgot_password) and
 * holds the send button for {@link #COUNTDOWN_SECONDS}; verifyCode checks the typed code
 * (verify_code), whose answer id lets resetPassword set the new password (reset_password).
 * The server's refusals are shown as its message, an unreachable server as bad_network.
 */
public class PasswordPresenter {

    /** How long the user waits before another code may be asked for. */
    public static final int COUNTDOWN_SECONDS = 60;

    private PasswordView view;
    /**
     * clear, unlike dispose, leaves the composite usable, so requests added after a new attachView
     * still run.
     */
    private final CompositeDisposable running = new CompositeDisposable();
    private Disposable countdown;

    public void attachView(PasswordView view) {
        this.view = view;
    }

    public void detachView() {
        // Disposing the pending requests means none of their callbacks fire after detaching.
        running.clear();
        stopCountdown();
        view = null;
    }

    public void sendCode(String email) {
        // A repeated send restarts the full wait; otherwise the older timer would end the new
        // countdown early.
        stopCountdown();
        // The timer fires once after COUNTDOWN_SECONDS and is started before the server answers,
        // so the button is held from the moment of the tap.
        countdown = Observable.timer(COUNTDOWN_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                    countdown = null;
                    if (view != null) view.onCountdownEnd();
                });
        running.add(ApiClient.service.forgotPassword(email)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (view == null) return;
                    if (result != null && result.isSuccess()) {
                        view.onCodeSent();
                    } else {
                        // When the server refuses, its message is shown (bad_network if empty).
                        // The countdown also ends at once, so the user can ask again without
                        // waiting the full 60 seconds.
                        showMessage(result == null ? null : result.getMessage());
                        endCountdown();
                    }
                }, error -> {
                    // An unreachable server likewise frees the send button immediately.
                    showNetworkError();
                    endCountdown();
                }));
    }

    public void verifyCode(String email, String code) {
        running.add(ApiClient.service.verifyCode(email, code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    if (view == null) return;
                    String id = text(answer, "id");
                    // Both conditions must hold. For example, status_code 20000 with no "id" still
                    // ends in onCodeError.
                    if (isOk(answer) && !TextUtils.isEmpty(id)) {
                        view.onCodeVerified(id);
                    } else {
                        view.onCodeError();
                    }
                }, error -> showNetworkError()));
    }

    public void resetPassword(final String email, final String password, String id) {
        // Only the email and id are checked here; the password is sent as given.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(id)) {
            // The code was not verified on the screen before: nothing to reset with.
            if (view != null) view.onCodeError();
            return;
        }
        running.add(ApiClient.service.resetPasswordVerified(email, id, password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((ApiResult result) -> {
                    if (view == null) return;
                    if (result != null && result.isSuccess()) {
                        // The stored password is updated before the login screen opens, so that
                        // screen can read the new value.
                        rememberNewPassword(email, password);
                        ToastUtils.show(view.getContext(), R.string.change_data);
                        view.navigateToLogin();
                    } else {
                        showMessage(result == null ? null : result.getMessage());
                    }
                }, error -> showNetworkError()));
    }

    /** A password remembered for this account on the login screen is replaced by the new one. */
    private static void rememberNewPassword(String email, String password) {
        PreferenceStore store = PreferenceStore.getInstance();
        String last = store.getString("login_account", null, true);
        if (email.equalsIgnoreCase(last) && store.getBoolean("KEY_REMIND_PSD", false, true)) {
            store.edit().putString("KEY_ACCOUNT_PSD", password).apply();
        }
    }

    /**
     * Unlike stopCountdown, this also tells the view, so the send button comes back without
     * waiting for the timer.
     */
    private void endCountdown() {
        stopCountdown();
        if (view != null) view.onCountdownEnd();
    }

    /**
     * Silent stop, used when restarting the timer and when detaching.
     */
    private void stopCountdown() {
        if (countdown != null) {
            countdown.dispose();
            countdown = null;
        }
    }

    private void showMessage(String message) {
        if (view == null) return;
        Context context = view.getContext();
        // An empty server message falls back to bad_network.
        if (TextUtils.isEmpty(message)) {
            ToastUtils.show(context, R.string.bad_network);
        } else {
            ToastUtils.show(context, message);
        }
    }

    private void showNetworkError() {
        if (view != null) ToastUtils.show(view.getContext(), R.string.bad_network);
    }

    private static boolean isOk(JsonObject answer) {
        // The answer counts as ok only when status_code is present and equals 20000.
        return answer != null && answer.has("status_code") && answer.get("status_code").getAsInt() == 20000;
    }

    private static String text(JsonObject object, String key) {
        // Gives null both for a missing key and for a JSON null value.
        if (object == null || !object.has(key)) return null;
        JsonElement element = object.get(key);
        return element.isJsonNull() ? null : element.getAsString();
    }
}
