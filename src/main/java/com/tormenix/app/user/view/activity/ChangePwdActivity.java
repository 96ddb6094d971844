/*
 * Lets the user set a new password after identity was verified on an earlier screen, then sends it
 * to PasswordPresenter together with the email and user id received as intent extras. initView
 * reads the extras and attaches the presenter, and the confirm button runs validateAndSubmit.
 * navigateToLogin opens either the new or the old login screen, depending on AppConfig.
 */
package com.tormenix.app.user.view.activity;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.tormenix.app.R;

import config.AppConfig;

import contract.PasswordView;

import databinding.ChangePasswordActivityBinding;

import base.BaseBindingActivity;

import presenter.PasswordPresenter;

import text.StringUtils;

import toast.ToastUtils;

import drawable.DrawableUtils;

public class ChangePwdActivity extends BaseBindingActivity<ChangePasswordActivityBinding> implements PasswordView {
    /**
     * Both are filled from the "email" and "id" extras that ForgetPwdActivity.navigateToChangePwd
     * supplies. They stay null when the intent is missing or lacks them, and are passed unchanged
     * to resetPassword.
     */
    private String email;
    private String userId;
    PasswordPresenter presenter = new PasswordPresenter();

    @Override
    protected void applyThemeColor() {
        getTitleBar().setThemeColor(getThemeColor());
        getBinding().btnConfirm.setBackground(DrawableUtils.createBackground(getThemeColor()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.change_password_activity;
    }

    private void readIntentExtras() {
        final Intent intent = getIntent();
        if (intent != null) {
            email = intent.getStringExtra("email");
            userId = intent.getStringExtra("id");
        }
    }

    @Override
    public void onCodeError() {

    }

    @Override
    public void initViewBinding() {
        setBinding(ChangePasswordActivityBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
    }

    @Override
    protected void initView() {
        // Runs before the presenter is attached, so the fields are set before any submission can
        // happen.
        readIntentExtras();
        presenter.attachView(this);
        getTitleBar().setTitle(getContext().getResources().getString(R.string.retrieve_password));

        // Masks both fields as password input.
        getBinding().etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        getBinding().etConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    public void initData() {
        super.initData();
        getBinding().btnConfirm.setOnClickListener(v -> onNextClick(v));
    }

    private void onNextClick(View v) {
        validateAndSubmit();
    }

    @Override
    public void onCodeSent() {

    }

    @Override
    public void onCountdownEnd() {

    }

    @Override
    public void onCodeVerified(String id) {

    }

    @Override
    public void navigateToLogin() {
        // The flag picks which login screen the user returns to after the reset.
        if (AppConfig.INSTANCE.useNewLogin()) {
            startActivity(NewLoginActivity.newIntent(this));
        } else {
            startActivity(LoginActivity.newIntent(this));
        }
    }

    /**
     * 验证数据，并且请求服务器
     */
    public void validateAndSubmit() {
        String pwd = getBinding().etPassword.getText().toString();
        String confirmpwd = getBinding().etConfirmPassword.getText().toString();
        // The checks run in a fixed order and stop at the first failure: empty password, then
        // empty confirmation with the same message, then the password rule applied to the first
        // field only, then equality. For example, a valid password with a different confirmation
        // passes the first three checks and reaches the mismatch toast.
        if (StringUtils.isEmpty(pwd)) {
            ToastUtils.showToastRes(this, R.string.RegisterViewController_passwordIsEmpty);
            return;
        }
        if (StringUtils.isEmpty(confirmpwd)) {
            ToastUtils.showToastRes(this, R.string.RegisterViewController_passwordIsEmpty);
            return;
        }
        if (!StringUtils.isValidPassword(pwd)) {
            ToastUtils.showToastRes(this, R.string.register_password);
            return;
        }

        // Only an exact, case-sensitive match submits; any difference falls through to the
        // mismatch toast below.
        if (pwd.equals(confirmpwd)) {
            presenter.resetPassword(email, pwd, userId);
            return;
        }
        ToastUtils.showToastRes(this, R.string.RegisterViewController_passwordIsSame);
    }
}
