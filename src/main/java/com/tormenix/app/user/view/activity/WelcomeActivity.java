package com.tormenix.app.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.tormenix.app.R;
import com.tormenix.app.base.dialog.GlobalDialogActivity;
import com.yolanda.health.qnbaselibrary.utils.DensityUtils;

import o00Oo00o.WelcomeActivityBinding;

import account.UserManager;

import drawables.DrawableUtils;

import common.AppConfig;

import o0O0OOo.ProfilePage;

import o0O0Oo0o.ListCallback;

import base.BaseBindingActivity;

import statusbar.StatusBarStyler;

/**
 * Entry screen. navigateToDownload, showNetworkError and navigateToRegister are ListCallback
 * methods that the presenter invokes.
 */
public class WelcomeActivity extends BaseBindingActivity<WelcomeActivityBinding> implements ListCallback {
    private ProfilePage presenter;

    @Override
    public void navigateToDownload() {
        startActivity(DownloadAppActivity.companion.start(this));

    }

    @Override
    public void showNetworkError() {
        startActivity(GlobalDialogActivity.Companion.start(this, 0, getResources().getString(R.string.network_disconneted)));
    }


    public void openGdpr() {
        launchActivity(GdprDescActivity.LAUNCHER.start(this));
    }

    public void handleStartClick() {
        // This class never opens registration directly. It is reached only through the presenter's
        // navigateToRegister callback after the version check.
        presenter.checkVersion();
    }

    @Override
    public void navigateToRegister() {
        if (AppConfig.INSTANCE.isNewLoginEnabled()) {
            startActivity(NewRegisterActivity.Companion.start(this));
        } else {
            startActivity(new Intent(this, UserRegisterActivity.class));
        }

    }


    public void openLogin() {
        if (AppConfig.INSTANCE.isNewLoginEnabled()) {
            launchActivity(NewLoginActivity.createIntent(this));
        } else if (UserManager.getInstance().isSocialLogin()) {
            Intent intent = LoginActivity.createAccountIntent(this);
            startActivity(intent);
        } else {
            startActivity(LoginActivity.createIntent(this));
        }
    }

    @Override
    public void initData() {
        super.initData();
        getBinding().startBtn.setOnClickListener(this::onStartClick);
        // loginBtn is wired to onRegisterClick, which opens login.
        getBinding().loginBtn.setOnClickListener(this::onRegisterClick);
        getBinding().gdprBtn.setOnClickListener(this::onGdprClick);
    }


    @Override
    protected void applyTheme() {
       AppConfig appConfig = AppConfig.INSTANCE;
        // The GDPR style takes precedence over the alternate style. Only it makes gdprBtn visible;
        // otherwise its visibility stays as the layout defines it.
        if (appConfig.isGdprRequired()) {
            getBinding().gdprBtn.setVisibility(View.VISIBLE);
            getBinding().startBtn.setBackground(DrawableUtils.createSolidDrawable(getThemeColor()));
            getBinding().loginBtn.setBackground(DrawableUtils.createSolidDrawable(getThemeColor()));
            GradientDrawable drawable = DrawableUtils.createRoundedDrawable(Color.WHITE, 178);
            // The GDPR button is outlined: a white rounded fill with a theme-coloured stroke and
            // theme-coloured text.
            drawable.setStroke(DensityUtils.dp2px(0.61f), getThemeColor());
            getBinding().gdprBtn.setBackground(drawable);
            getBinding().gdprBtn.setTextColor(getThemeColor());
        } else if (appConfig.isAlternateStyle()) {
            getBinding().startBtn.setBackground(DrawableUtils.createRoundedDrawable(getThemeColor(), 125));
            getBinding().loginBtn.setBackground(DrawableUtils.createRoundedDrawable(Color.WHITE, 125));
        } else {
            getBinding().startBtn.setBackground(DrawableUtils.createSolidDrawable(getThemeColor()));
            getBinding().loginBtn.setBackground(DrawableUtils.createSolidDrawable(Color.WHITE));
        }
    }



    @Override
    public void initView() {
        setBinding(WelcomeActivityBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.welcome_activity;
    }

    @Override
    protected void setupViews() {
        presenter = new ProfilePage();
        presenter.attachView(this);
        // In GDPR mode applyTheme gives loginBtn a theme-coloured background, so the
        // theme-coloured text below is skipped there.
        if (AppConfig.INSTANCE.isGdprRequired()) {
            return;
        }
        getBinding().loginBtn.setTextColor(getThemeColor());
    }

    private void onGdprClick(View ignored) {
        openGdpr();

    }

    private void onRegisterClick(View ignored) {
        openLogin();
    }

    private void onStartClick(View ignored) {
        handleStartClick();
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        return intent;
    }

    @Override
    protected void initStatusBar() {
        // A transparent bar with light status-bar icons, which suits the screen's background.
        StatusBarStyler.with(this).transparentStatusBar().statusBarDarkFont(false).init();
    }
}
