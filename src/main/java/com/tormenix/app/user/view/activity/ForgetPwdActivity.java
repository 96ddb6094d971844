/*
 * Drives the code step of password recovery: the user enters an email, requests a code and types
 * it, and after PasswordPresenter verifies it can move on to ChangePwdActivity. sendCode starts
 * the resend countdown and asks the presenter to send a code. The code field's watcher submits the
 * code for verification as soon as exactly four characters are present. The presenter callbacks
 * onCodeVerified, onCodeError and onCountdownEnd update the status icon, the Next button and the
 * send button. The email and user id stored along the way are handed to ChangePwdActivity as
 * extras.
 */
package com.tormenix.app.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.tormenix.app.R;
import com.tormenix.app.retrieve.activity.RetrieveStepFirstActivity;

import contract.PasswordView;

import databinding.ForgetPasswordActivityBinding;

import base.BaseBindingActivity;

import presenter.PasswordPresenter;

import text.StringUtils;

import toast.ToastUtils;

import drawable.DrawableUtils;

public class ForgetPwdActivity extends BaseBindingActivity<ForgetPasswordActivityBinding> implements PasswordView {
    /**
     * Set only when a four-character code is submitted, from the trimmed email field, and not by
     * sendCode. It therefore holds the email that the code was checked against.
     */
    private String email;
    /**
     * Assigned in onCodeVerified; null until a code has been verified.
     */
    private String userId;
    PasswordPresenter presenter = new PasswordPresenter();

    @Override
    protected void applyThemeColor() {
        getTitleBar().setThemeColor(getThemeColor());

        TextView[] textViews = {getBinding().tvSendCode};
        for (TextView textView : textViews) {
            // mutate() gives this view its own drawable state, so recoloring does not change other
            // views that share the same background resource. The cast requires the layout
            // background to be a GradientDrawable.
            GradientDrawable gd = (GradientDrawable) textView.getBackground().mutate();
            gd.setColor(getThemeColor());
            gd.setCornerRadius(60f);
            textView.setBackground(gd);
        }

        // Next starts gray and disabled until a code is verified.
        getBinding().btnNext.setBackground(DrawableUtils.createBackground(getResources().getColor(R.color.color_gray_808080)));
        getBinding().btnNext.setEnabled(false);
        getBinding().tvNoCode.setText(buildHighlightedText(getThemeColor(), getString(R.string.no_code_click) + " " + getString(R.string.mean_here), getString(R.string.mean_here)));
    }


    /**
     * Colors the last highlight.length() characters of text, so highlight must be a suffix of
     * text. For example, a 20-character text with a 4-character highlight gets the span on indices
     * 16 to 20.
     */
    private SpannableStringBuilder buildHighlightedText(int color, String text, String highlight) {
        SpannableStringBuilder spanText = new SpannableStringBuilder(text);
        spanText.setSpan(new ForegroundColorSpan(color), text.length() - highlight.length(), text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spanText;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.forget_password_activity;
    }

    /**
     * Marks the code as wrong, locks Next again and gives the send button its active colors. The
     * countdown and the send button's enabled state are left as they are.
     */
    @Override
    public void onCodeError() {
        getBinding().ivCodeStatus.setVisibility(View.VISIBLE);
        getBinding().ivCodeStatus.setImageResource(R.drawable.verification_code_error);
        getBinding().btnNext.setBackground(DrawableUtils.createBackground(getResources().getColor(R.color.color_gray_808080)));
        getBinding().btnNext.setEnabled(false);

        getBinding().tvSendCode.setTextColor(Color.WHITE);
        getBinding().tvSendCode.setBackground(DrawableUtils.createBackground(getThemeColor()));
    }

    @Override
    public void initViewBinding() {
        setBinding(ForgetPasswordActivityBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
    }

    @Override
    protected void initView() {

        presenter.attachView(this);
        getTitleBar().setTitle(getContext().getResources().getString(R.string.retrieve_password));

        getBinding().etEmail.setText(getIntent().getStringExtra("key_user_name"));
        getBinding().etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A complete code has four characters
                if (getBinding().etCode.getEditableText().length() == 4) {
                    // The email is captured here, trimmed, at the moment the code is submitted,
                    // and is checked for emptiness before verification.
                    setEmail(ForgetPwdActivity.this, getBinding().etEmail.getText().toString().trim());
                    String code = getBinding().etCode.getText().toString();
                    if (StringUtils.isEmpty(getEmail(ForgetPwdActivity.this))) {
                        ToastUtils.showToastRes(ForgetPwdActivity.this, R.string.RegisterViewController_emailIsEmpty);
                        return;
                    }
                    if (StringUtils.isEmpty(code)) {
                        ToastUtils.showToastRes(ForgetPwdActivity.this, R.string.RegisterViewController_codeIsEmpty);
                        return;
                    }
                    // Runs on every edit that leaves exactly four characters, so deleting and
                    // retyping the last character sends another verification.
                    presenter.verifyCode(getEmail(ForgetPwdActivity.this), code);

                } else {
                    // Any other length, for example three or five characters, hides the status
                    // icon and disables Next, which undoes an earlier success.
                    getBinding().ivCodeStatus.setVisibility(View.INVISIBLE);
                    getBinding().btnNext.setBackground(DrawableUtils.createBackground(getResources().getColor(R.color.color_gray_808080)));
                    getBinding().btnNext.setEnabled(false);
                }
            }
        });
    }

    /**
     * Static helpers that the anonymous watcher uses to write and read the email field of the
     * given activity.
     */
    static void setEmail(ForgetPwdActivity forgetPwdActivity, String s) {
        forgetPwdActivity.email = s;
    }
    static String getEmail(ForgetPwdActivity forgetPwdActivity) {
        return forgetPwdActivity.email;
    }

    @Override
    public void initData() {
        super.initData();
        getBinding().tvNoCode.setOnClickListener(v -> onRetrieveClick(v));
        getBinding().tvSendCode.setOnClickListener(v -> onResendClick(v));
        getBinding().btnNext.setOnClickListener(v -> onNextClick(v));
    }

    private void onNextClick(View v) {
        navigateToChangePwd();
    }

    private void onResendClick(View v) {
        sendCode();
    }

    private void onRetrieveClick(View v) {
        navigateToRetrieve();
    }

    @Override
    public void onCodeSent() {

    }

    @Override
    public void navigateToLogin() {

    }

    @Override
    public void onCodeVerified(String id) {
        // Stores the id for ChangePwdActivity before enabling Next, so Next can only be pressed
        // once userId is set.
        userId = id;
        getBinding().ivCodeStatus.setVisibility(View.VISIBLE);
        getBinding().ivCodeStatus.setImageResource(R.drawable.verification_code_right);
        getBinding().btnNext.setBackground(DrawableUtils.createBackground(getThemeColor()));
        getBinding().btnNext.setEnabled(true);
    }

    @Override
    public void onCountdownEnd() {
        // Reverses what sendCode set: stops the countdown, re-enables the button and restores
        // white text on a theme-colored background.
        getBinding().tvSendCode.stopCountdown();
        getBinding().tvSendCode.setEnabled(true);
        getBinding().tvSendCode.setTextColor(Color.WHITE);
        getBinding().tvSendCode.setBackground(DrawableUtils.createBackground(getThemeColor()));
    }

    /**
     * Opens this screen with the email field prefilled from userName under "key_user_name", which
     * initView reads.
     */
    public static Intent createIntent(Context context, String userName) {
        return new Intent(context, ForgetPwdActivity.class).putExtra("key_user_name", userName);
    }

    public void navigateToChangePwd() {
        // Uses the keys that ChangePwdActivity.readIntentExtras expects.
        final Intent intent = new Intent(this, ChangePwdActivity.class);
        intent.putExtra("email", email);
        intent.putExtra("id", userId);
        startActivity(intent);
    }

    public void navigateToRetrieve() {
        // Uses the untrimmed field text, and passes an empty field on as "".
        String email = getBinding().etEmail.getText().toString();
        if (TextUtils.isEmpty(email)) {
            startActivity(RetrieveStepFirstActivity.newIntent(getContext(), ""));
        } else {
            startActivity(RetrieveStepFirstActivity.newIntent(getContext(), email));
        }

    }

    public void sendCode() {

        // Trimmed, so a field of only spaces counts as empty and the countdown never starts.
        String email = getBinding().etEmail.getText().toString().trim();
        if (email.equals("")) {
            ToastUtils.showToastRes(this, R.string.RegisterViewController_emailIsEmpty);
            return;
        }
        // The send button stays disabled and gray, with theme-colored text, until onCountdownEnd
        // restores it.
        getBinding().tvSendCode.startCountdown();
        getBinding().tvSendCode.setEnabled(false);
        getBinding().tvSendCode.setTextColor(getThemeColor());
        getBinding().tvSendCode.setBackground(DrawableUtils.createBackground(getResources().getColor(R.color.color_gray_808080)));
        presenter.sendCode(email);
    }
}
