/*
 * Collects an email, a password and a confirmation for account creation and hands them to an
 * AccountPresenter, which does the remaining checks and the registration. initData wires each
 * button to a private handler that forwards to a public method. setupViews builds the presenter,
 * masks both password fields and styles the privacy prompt. openLogin chooses the login screen
 * from an app config flag and the user's stored login state.
 */
package com.tormenix.app.user.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.tormenix.app.R;
import com.tormenix.app.system.view.activity.FeedBackNoLoginActivity;

import bindings.RegisterActivityBinding;

import text.StringUtils;

import user.UserManager;

import drawable.DrawableUtils;

import toast.ToastUtils;

import common.AppConfig;
import common.ClickGuard;

import presenter.AccountPresenter;

import register.RegisterView;

import base.BaseBindingActivity;

public class UserRegisterActivity extends BaseBindingActivity<RegisterActivityBinding> implements RegisterView {
    AccountPresenter registerPresenter;




    public void openLogin() {
        // The new-login flag takes precedence; only when it is off does a social login get the
        // intent from newIntentClearUpgradeData.
        if (AppConfig.INSTANCE.isNewLoginEnabled()) {
            startActivity(NewLoginActivity.newIntent(this));
        } else if (UserManager.getInstance().isSocialLogin()) {
            Intent intent = LoginActivity.newIntentClearUpgradeData(this);
            startActivity(intent);
        } else {
            startActivity(LoginActivity.newIntent(UserRegisterActivity.this));
        }

    }

    public void register() {
        // Only the email is trimmed; passwords are passed exactly as typed, so surrounding spaces
        // count.
        String email = getBinding().emailEt.getText().toString().trim();
        String password = getBinding().passwordEt.getText().toString();
        String confirmPassword = getBinding().confirmPasswordEt.getText().toString();
        String msg = null;
        // Only an empty email is rejected here; password and confirmation are left entirely to
        // checkAndRegister.
        if (StringUtils.isEmpty(email)) {
            msg = getString(R.string.register_input_email);
        }
        // Validation runs before the click guard, so repeated taps with an empty email each show
        // the toast instead of being throttled.
        if (msg != null) {
            ToastUtils.show(this, msg);
            return;
        }
        // Ignore repeated taps within one second
        if (ClickGuard.INSTANCE.isFastClick(1000)) {
            return;
        }
        // The activity passes itself as the RegisterView the presenter reports back to.
        registerPresenter.checkAndRegister(email, password, confirmPassword,this);
    }

    public void openPrivacy() {
        startActivity(new Intent(this, PrivacyPolicyActivity.class));
    }

    public void openFeedback() {
        startActivity(FeedBackNoLoginActivity.newIntent(this));
    }



    @Override
    public void initData() {
        super.initData();
        // Each listener only forwards to a public method, so those methods behave the same when
        // called directly.
        getBinding().helpBtn.setOnClickListener(this::onHelpClick);
        getBinding().loginBtn.setOnClickListener(this::onLoginClick);
        getBinding().privacyTv.setOnClickListener(this::onPrivacyClick);
        getBinding().registerBtn.setOnClickListener(this::onRegisterClick);
    }

    @Override
    protected void applyTheme() {
        getBinding().loginBtn.setTextColor(getThemeColor());
        getBinding().helpBtn.setTextColor(getThemeColor());
        getBinding().registerBtn.setBackground(DrawableUtils.createSolidDrawable(getThemeColor()));
    }

    @Override
    public void initView() {
        setBinding(RegisterActivityBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.register_activity;
    }

    @Override
    protected void setupViews() {
        getTitleBar().setTitle(StringUtils.formatTitle(this, R.string.LoginAndRegister_jionYolanda, R.string.app_name));
        registerPresenter = new AccountPresenter();
        // Both fields get the same masking, so what is typed in either is hidden.
        getBinding().passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        getBinding().confirmPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        String str1 = getContext().getResources().getString(R.string.LoginNextClick);
        String str2 = getContext().getResources().getString(R.string.RegisterViewController_approval);
        int color = getThemeColor();
        // Black prompt text followed by the larger privacy link in the theme colour
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str1);
        // The black colour and the 15 dp size cover str1 only, from 0 to str1.length().
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, str1.length(), 34);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(15, true), 0, str1.length(), 17);
        spannableStringBuilder.append(" ");
        spannableStringBuilder.append(str2);
        // This range starts at str1.length(), so the appended space takes the link styling. A
        // 10-character prompt with a 6-character link gives 0..10 for the prompt and 10..17 for
        // the space and link.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(color), str1.length(), spannableStringBuilder.length(), 34);
        // The true argument makes 18 a dp size, like the 15 above, so the text scales with screen
        // density.
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(18, true), str1.length(), spannableStringBuilder.length(), 17);
        getBinding().privacyTv.setText(spannableStringBuilder);

    }



    private void onRegisterClick(View ignored) {
        register();
    }

    private void onPrivacyClick(View ignored) {
        openPrivacy();
    }

    private void onLoginClick(View ignored) {
        openLogin();
    }

    private void onHelpClick(View ignored) {
        openFeedback();
    }
}
