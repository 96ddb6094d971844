package contract;

import com.tormenix.app.base.BasePresenter;

/**
 * A screen of the password reset by email code (ForgetPwdActivity asks for the code and checks it,
 * ChangePwdActivity sets the new password), as presenter.PasswordPresenter drives it.
 */
public interface PasswordView extends BasePresenter.BaseView {

    /** The server sent a code to the email. */
    void onCodeSent();

    /** The wait before another code may be asked for is over (or the request failed). */
    void onCountdownEnd();

    /** The code is right; id stands for it when the new password is set. */
    void onCodeVerified(String id);

    /** The code is wrong or expired. */
    void onCodeError();

    /** The new password is set: the user logs in again. */
    void navigateToLogin();
}
