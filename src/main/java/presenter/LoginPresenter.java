/*
 * Drives the login screen. A stored login status picks which login form the LoginView shows. Login
 * itself runs through AccountApi, either with a code or with an account and password. checkLogin
 * may first ask the server about the account, then either sends the user to registration or
 * continues to doLogin. Every callback uses the view and its context, so setView must come before
 * observeStatus or any login call.
 */
package presenter;

import android.content.SharedPreferences;
import android.os.Handler;

import com.google.gson.JsonObject;
import com.tormenix.app.R;
import com.tormenix.app.base.ContextObserver;
import com.tormenix.app.domain.base.exception.BizErrorException;

import o0OO00Oo.quatazaOfitindex00o0_2;

import analytics.Analytics;

import com.tormenix.app.base.PreferenceStore;

import toast.ToastUtils;

import session.Session;

import ui.LoginView;

import data.AccountApi;
import data.LoginStateStore;

public class LoginPresenter {

    private AccountApi accountApi = new AccountApi();

    private LoginView view;

    /**
     * Shared preference store where doLogin records the account of the last successful login.
     */
    PreferenceStore prefs = PreferenceStore.getInstance();

    private LoginStateStore statusStore = new LoginStateStore();

    public void onStart() {

    }

    /**
     * A status of 1 shows phone login, 2 shows email login, and any other value shows the fallback
     * form. The comparison unboxes the Integer, so a null status throws a NullPointerException.
     */
    private void handleStatus(Integer status){
        if (status == 1) {
            view.showPhoneLogin();
        } else if (status == 2) {
            view.showEmailLogin();
        } else {
            view.showOtherLogin();
        }
    }

    public void observeStatus(){
        statusStore.getStatus().OooO0oo(status -> this.handleStatus(status));
    }

    public void loginWithCode(String code) {
        accountApi.loginWithCode(code).quataza0Ofitindexfitindexo(new ContextObserver<JsonObject>(view.getContext()) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A BizErrorException carries a server message, which is shown as it is. Every
                // other failure gets the generic bad-network string.
                if (e instanceof BizErrorException) {
                    ToastUtils.show(view.getContext(), e.getMessage());
                } else {
                    ToastUtils.show(view.getContext(), view.getContext().getString(R.string.bad_network));
                }
            }

            @Override
            public void onNext(JsonObject object) {
                super.onNext(object);
                view.hideLoading();
                Analytics.logEvent("hr", "登录成功");
            }
        });
    }

    public void doLogin(final String account, String password) {
        // The device locale's country code is sent along with the credentials; for example, a
        // device set to a US locale sends "US".
        String country = view.getContext().getResources().getConfiguration().locale.getCountry();
        accountApi.login(account, password , country).quataza0Ofitindexfitindexo(new ContextObserver<JsonObject>(view.getContext()) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof BizErrorException) {
                    ToastUtils.show(view.getContext(), e.getMessage());
                } else {
                    ToastUtils.show(view.getContext(), view.getContext().getString(R.string.bad_network));
                }
            }

            @Override
            public void onNext(JsonObject object) {
                Analytics.logEvent("hr", "登录成功");
                // a reactivated account gets a notice and a short delay before continuing
                long delay = 0;
                // The flag is optional. When it is absent or not 1, the delay stays 0, but the
                // remaining steps are still posted through the Handler rather than run inline.
                if (object.has("cooling_period_flag")) {
                    int cooling_period_flag = object.get("cooling_period_flag").getAsInt();
                    if (cooling_period_flag == 1) {
                        delay = 1000;
                        ToastUtils.show(view.getContext(), view.getContext().getString(R.string.reactiveted_app_account));
                    }
                }
                // new Handler() binds to the calling thread's Looper, so this callback must run on
                // a thread that has one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("login_account", account);
                        // The account is stored only on this success path, and commit writes it
                        // synchronously.
                        editor.commit();
                    }
                },delay);
            }
        });
    }

    /**
     * The account is checked first only when no session is logged in. Otherwise login goes straight
     * to doLogin.
     */
    public void checkLogin(final String account, final String password) {
        if (!Session.instance.isLoggedIn()) {
            accountApi.checkAccount(account).quataza0Ofitindexfitindexo(new ContextObserver<JsonObject>(view.getContext()) {
                @Override
                public void onComplete() {
                    super.onComplete();
                }

                // If checkAccount fails, doLogin is not called.
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onSubscribe(quatazaOfitindex00o0_2 d) {
                    super.onSubscribe(d);
                }

                @Override
                public void onNext(JsonObject object) {
                    // Only status_code "20000" together with only_rh_register_flag equal to 1
                    // leads to registration. For example, {status_code:"20000",
                    // only_rh_register_flag:0} and {status_code:"40001"} both go to doLogin. The
                    // same happens when either key is missing.
                    if (object.has("status_code")) {
                        if ("20000".equals(object.get("status_code").getAsString())) {
                            if (object.has("only_rh_register_flag")) {
                                int flag = object.get("only_rh_register_flag").getAsInt();
                                if (flag == 1) {
                                    view.goToRegister();
                                } else {
                                    doLogin(account, password);
                                }
                            } else {
                                doLogin(account, password);
                            }
                        } else {
                            doLogin(account, password);
                        }
                    } else {
                        doLogin(account, password);
                    }
                }
            });
        } else {
            doLogin(account, password);
        }
    }



	public void setView(LoginView view) {
        this.view = view;
    }
}
