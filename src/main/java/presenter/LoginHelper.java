package presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormenix.app.R;
import com.tormenix.app.base.PreferenceStore;

import api.ApiClient;
import contract.LoginPageView;
import contract.NewLoginView;
import contract.WelcomeView;
import repository.LoginRepository;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import session.SessionCache;
import toast.ToastUtils;

/**
 * Presenter of the login screens (LoginActivity attaches with attach, NewLoginActivity with
 * attachView). login sends the account and password to the app's server; on success the session
 * key and area code go to the user store and into the session, the account is remembered as
 * "login_account", and the view is told. The server's refusal is shown as its message; an
 * unreachable server as the view's network error. onRegisterClick runs the same revision check as
 * the welcome screen before registration.
 */
public class LoginHelper {

    /** What the presenter needs of either login screen. */
    private interface Screen {
        void loginSucceeded();

        void accountReactivated();

        void networkError();

        void openRegister();

        void openDownload();
    }

    static final String KEY_LOGIN_ACCOUNT = "login_account";
    static final String KEY_ACCOUNT_PSD = "KEY_ACCOUNT_PSD";
    static final String KEY_REMIND_PSD = "KEY_REMIND_PSD";
    static final String KEY_SESSION = "session_key";
    static final String KEY_AREA_CODE = "sp_key_area_code";

    private Screen screen;
    private Context context;
    private Disposable running;
    private final WelcomePresenter revisionCheck = new WelcomePresenter();

    /** Readies the presenter for a fresh screen: a login still running is dropped. */
    public void init() {
        if (running != null) {
            running.dispose();
            running = null;
        }
    }

    /** Same as init, under the name NewLoginActivity calls. */
    public void start() {
        init();
    }

    public void attach(final LoginPageView view) {
        context = view instanceof Context ? (Context) view : null;
        bind(new Screen() {
            @Override
            public void loginSucceeded() {
                view.onLoginSuccess();
            }

            @Override
            public void accountReactivated() {
                if (context != null) {
                    ToastUtils.show(context, R.string.reactiveted_app_account);
                }
            }

            @Override
            public void networkError() {
                view.onNetworkError();
            }

            @Override
            public void openRegister() {
                view.goToRegister();
            }

            @Override
            public void openDownload() {
                view.onDownloadApp();
            }
        });
    }

    public void attachView(final NewLoginView view) {
        context = view instanceof Context ? (Context) view : null;
        bind(new Screen() {
            @Override
            public void loginSucceeded() {
                view.onLoginSuccess();
            }

            @Override
            public void accountReactivated() {
                view.showNoticeDialog();
            }

            @Override
            public void networkError() {
                view.showNetworkError();
            }

            @Override
            public void openRegister() {
                view.gotoRegister();
            }

            @Override
            public void openDownload() {
                view.gotoDownloadApp();
            }
        });
    }

    private void bind(final Screen screen) {
        this.screen = screen;
        revisionCheck.attachView(new WelcomeView() {
            @Override
            public void navigateToDownload() {
                screen.openDownload();
            }

            @Override
            public void showNetworkError() {
                screen.networkError();
            }

            @Override
            public void navigateToRegister() {
                screen.openRegister();
            }
        });
    }

    /** Registration is offered only after the revision check (see WelcomePresenter). */
    public void onRegisterClick() {
        revisionCheck.checkVersion();
    }

    public void login(final String account, String password) {
        final String email = account == null ? "" : account.trim();
        if (TextUtils.isEmpty(email)) {
            toast(R.string.login_account_empty);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            toast(R.string.login_password_empty);
            return;
        }
        if (running != null && !running.isDisposed()) {
            return;
        }
        running = new repository.UserRepository().submitUserLogin(
                        new network.RequestParams().put("email", email).put("password", password), false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    running = null;
                    onLoginAnswer(email, answer);
                }, error -> {
                    running = null;
                    if (error instanceof com.tormenix.app.domain.base.exception.BizErrorException && context != null) {
                        ToastUtils.show(context, error.getMessage());
                    } else if (screen != null) {
                        screen.networkError();
                    }
                });
    }

    private void onLoginAnswer(String email, JsonObject answer) {
        if (!WelcomePresenter.isOk(answer)) {
            String message = text(answer, "status_message");
            if (TextUtils.isEmpty(message)) {
                toast(R.string.login_failed);
            } else if (context != null) {
                ToastUtils.show(context, message);
            }
            return;
        }
        if (!LoginRepository.storeSession(email, answer)) {
            toast(R.string.login_failed);
            return;
        }
        if (screen == null) {
            return;
        }
        if (answer.has("cooling_period_flag") && !answer.get("cooling_period_flag").isJsonNull()
                && answer.get("cooling_period_flag").getAsInt() == 1) {
            screen.accountReactivated();
        }
        screen.loginSucceeded();
    }

    /**
     * Forgets what this device remembers of the given account (its name as the last login and its
     * remembered password), as when its upgrade data are cleared.
     */
    public void deleteUser(String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        PreferenceStore store = PreferenceStore.getInstance();
        String last = store.getString(KEY_LOGIN_ACCOUNT, null, true);
        if (account.equalsIgnoreCase(last)) {
            store.edit().remove(KEY_LOGIN_ACCOUNT).remove(KEY_ACCOUNT_PSD).putBoolean(KEY_REMIND_PSD, false).apply();
        }
    }

    /** Same as deleteUser, under the name NewLoginActivity calls. */
    public void onUpgradeDataCleared(String account) {
        deleteUser(account);
    }

    /** Forgets the last login account and the remembered password. */
    public void clearLoginInfo() {
        PreferenceStore.getInstance().edit()
                .remove(KEY_LOGIN_ACCOUNT)
                .remove(KEY_ACCOUNT_PSD)
                .putBoolean(KEY_REMIND_PSD, false)
                .apply();
    }

    private void toast(int resId) {
        if (context != null) {
            ToastUtils.show(context, resId);
        }
    }

    private static String text(JsonObject object, String key) {
        if (object == null || !object.has(key)) {
            return null;
        }
        JsonElement element = object.get(key);
        return element.isJsonNull() ? null : element.getAsString();
    }
}
