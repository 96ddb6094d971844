/*
 * Lets the user change their password from three masked fields: old, new and confirmation. The
 * submit button runs local checks in order and shows a toast and stops at the first failure. Only
 * when every check passes are the old and new passwords handed to the presenter, which is attached
 * in initView.
 */
package com.tormenix.app.user.view.activity;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.tormenix.app.R;

import analytics.EventTracker;

import base.BaseBindingActivity;

import contract.ModifyPasswordView;

import binding.ModifyUserPwdActivityBinding;

import drawable.DrawableUtils;

import presenter.ModifyPasswordPresenter;

import text.StringUtils;

import toast.ToastUtils;

public class ModifyUserPwdActivity extends BaseBindingActivity<ModifyUserPwdActivityBinding> implements ModifyPasswordView {

    ModifyPasswordPresenter presenter = new ModifyPasswordPresenter();

    private void onSubmitClicked(View v) {
        submitPasswordChange();
    }

    @Override
    public void initData() {
        super.initData();
        getBinding().upDatePwdBtn.setOnClickListener(view -> {
            onSubmitClicked(view);
        });
    }

    @Override
    protected void applyThemeColor() {
        getTitleBar().setThemeColor(getThemeColor());
        getBinding().upDatePwdBtn.setBackground(DrawableUtils.createRoundedBackground(getThemeColor()));
    }

    @Override
    public void initContentView() {
        setBinding(ModifyUserPwdActivityBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.modify_user_pwd_activity;
    }

    @Override
    protected void initView() {
        EventTracker.onEvent(this, "modify_user_pwd");
        getTitleBar().setTitle(getContext().getString(R.string.PAPasscodeViewController_modifyPasscode));
        presenter.attachView(this);
        // All three fields are masked so typed characters are hidden.
        getBinding().oldPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        getBinding().newPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        getBinding().confirmNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    void submitPasswordChange() {
        // The variable named code holds the old password.
        String code = getBinding().oldPwd.getText().toString();
        String password = getBinding().newPwd.getText().toString();
        String confirmPassword = getBinding().confirmNewPwd.getText().toString();
        // && binds tighter than ||, so this rejects only when both new and confirm fail
        // isValidPassword, or the new one has an illegal character; if just one of them fails,
        // e.g. new "abc" with a valid confirm, it passes on to the mismatch check below.
        if (!StringUtils.isValidPassword(confirmPassword) && !StringUtils.isValidPassword(password) || StringUtils.hasIllegalChar(password)) {
            ToastUtils.show(this, R.string.register_password);
            return;
        }
        // A mismatch reuses the same password-rule message as the check above.
        if (!password.equals(confirmPassword)) {
            ToastUtils.show(this, R.string.register_password);
        } else if (confirmPassword.equals(code) || password.equals(code)) {
            ToastUtils.show(this, R.string.RegisterViewController_passwordIsSame);
        } else {
            // Only the old and new passwords go out; the confirmation is checked locally and never
            // sent.
            presenter.modifyPassword(code, password);
        }
    }
}
