/*
 * Collects registration details for a user handed in through the launching intent, checks them,
 * and passes them to a RegisterHelper. The UserModel is read from the intent in setupViews and is
 * then changed in place by submitRegister, which copies in the edited email and nickname before
 * registering. Only the submit button starts validation. The first failing check shows a toast and
 * stops the submission.
 */
package com.tormenix.app.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.tormenix.app.R;
import com.tormenix.app.user.model.UserModel;

import base.BaseBindingActivity;

import register.RegisterView;

import databinding.OtherUserRegBinding;

import drawable.DrawableUtils;

import presenter.RegisterHelper;

import toast.ToastUtils;

import validation.ValidationUtils;

public class FromUserRegisterActivity extends BaseBindingActivity<OtherUserRegBinding> implements RegisterView {
    /**
     * Set in setupViews from the intent extra and reused by submitRegister, so it must not be null
     * when the submit button is pressed.
     */
    UserModel userModel;

    RegisterHelper registerHelper = new RegisterHelper();

    /**
     * The extra key must match the one read back with getParcelableExtra in setupViews.
     */
    public static Intent newIntent(Context context, UserModel data) {
        return new Intent(context, FromUserRegisterActivity.class).putExtra("key_from_user_register", data);
    }
    

    private void onSubmitClick(View v) {
        submitRegister();
    }

    @Override
    public void initData() {
        super.initData();
    
        getBinding().submitBtn.setOnClickListener(v -> onSubmitClick(v));
    }

    @Override
    protected void initView() {
        getTitleBar().setBackColor(getThemeColor());
        getBinding().submitBtn.setBackground(DrawableUtils.createRoundedBackground(getThemeColor()));
    }

    @Override
    public void initBinding() {
        setBinding(OtherUserRegBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.other_user_reg;
    }

    @Override
    protected void setupViews() {
        getTitleBar().setTitle(getContext().getResources().getString(R.string.MyViewController_newUser));
        userModel = getIntent().getParcelableExtra("key_from_user_register");
        // The helper is attached before any submit can happen, because submitRegister calls it
        // directly.
        registerHelper.attach(this);

        getBinding().passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        getBinding().confirmPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());

        getBinding().nameEt.setText(userModel.nickName);
        // nickName must be non-null here, because its length puts the cursor at the end of the
        // prefilled name.
        getBinding().nameEt.setSelection(userModel.nickName.length());
    }

    public void submitRegister() {
        userModel.email = getBinding().emailEt.getText().toString();
        userModel.nickName = getBinding().nameEt.getText().toString();

        String password = getBinding().passwordEt.getText().toString();
        String confirmPassword = getBinding().confirmPasswordEt.getText().toString();

        String errorStr = null;

        // Checks run in order and only the first failure is reported. Birthday and height are not
        // edited on this screen, so they must already be set on the passed-in model, and a height
        // of 0 counts as missing.
        if (ValidationUtils.isEmpty(userModel.email))
            errorStr = getResources().getString(R.string.RegisterViewController_emailIsEmpty);
        else if (ValidationUtils.isEmpty(password))
            errorStr = getResources().getString(R.string.RegisterViewController_passwordIsEmpty);
        else if (ValidationUtils.isEmpty(userModel.nickName))
            errorStr = getResources().getString(R.string.RegisterViewController_usernameIsEmpty);
        else if (userModel.birthday == null)
            errorStr = getResources().getString(R.string.RegisterViewController_birthdayIsEmpty);
        else if (userModel.height == 0)
            errorStr = getResources().getString(R.string.RegisterViewController_heightIsEmpty);
        else if (password.equals(confirmPassword) && !ValidationUtils.isValidPassword(password)) {
            // Example: password and confirmation both "abc" and failing isValidPassword give
            // register_password. "abc" with "abd" skips this branch and gives
            // password_format_error. A valid password with a different confirmation reaches the
            // mismatch message.
            errorStr = getResources().getString(R.string.register_password);
        }
        else if (!ValidationUtils.isEmpty(password) && !ValidationUtils.isValidPassword(password)) {
			errorStr = getResources().getString(R.string.password_format_error);
		}
        else if (!password.equals(confirmPassword))
            errorStr = getResources().getString(R.string.RegisterViewController_passwordIsSame);

        if (errorStr != null) {
            ToastUtils.show(getContext(), errorStr);
            return;
        }

        // registerType is set only after every check passes, so a rejected attempt leaves the
        // model's type unchanged.
        userModel.registerType = 1;
        registerHelper.register(userModel, password);
    }
}
