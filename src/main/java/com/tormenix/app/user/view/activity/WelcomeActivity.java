/*
 * Entry screen with a start button, a login button and, when the config requires GDPR, a GDPR
 * information button. Start asks the WelcomePresenter to check the version. The overridden
 * WelcomeView methods are the callbacks through which the attached presenter can open the download
 * screen, show a network error or open registration. applyTheme styles the buttons in one of three
 * ways chosen from config, and setupViews attaches the presenter and colours the login text except
 * in GDPR mode.
 */
package com.tormenix.app.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.tormenix.app.R;
import com.tormenix.app.base.dialog.GlobalDialogActivity;
import util.DensityUtils;

import binding.WelcomeActivityBinding;

import user.UserManager;

import drawable.DrawableUtils;

import common.AppConfig;

import presenter.WelcomePresenter;

import contract.WelcomeView;

import base.BaseBindingActivity;

import statusbar.StatusBarHelper;

public class WelcomeActivity extends BaseBindingActivity<WelcomeActivityBinding> implements WelcomeView {
    private WelcomePresenter presenter;

    @Override
    public void navigateToDownload() {
        startActivity(DownloadAppActivity.Companion.newIntent(this));

    }

    @Override
    public void showNetworkError() {
        // Opens the shared dialog activity with the disconnect message instead of showing a dialog
        // on this screen.
        startActivity(GlobalDialogActivity.Companion.newIntent(this, 0, getResources().getString(R.string.network_disconneted)));
    }


    public void openGdpr() {
        launchActivity(GdprDescActivity.LAUNCHER.createIntent(this));
    }

    public void handleStartClick() {
        presenter.checkVersion();
    }

    @Override
    public void navigateToRegister() {
        // The same flag as openLogin picks between the new and the older registration screen.
        if (AppConfig.INSTANCE.isNewLoginEnabled()) {
            startActivity(NewRegisterActivity.Companion.newIntent(this, false));
        } else {
            startActivity(new Intent(this, UserRegisterActivity.class));
        }

    }


    public void openLogin() {
        // The new-login flag takes precedence; otherwise a social login gets the intent from
        // newIntentClearUpgradeData.
        if (AppConfig.INSTANCE.isNewLoginEnabled()) {
            launchActivity(NewLoginActivity.newIntent(this));
        } else if (UserManager.getInstance().isSocialLogin()) {
            Intent intent = LoginActivity.newIntentClearUpgradeData(this);
            startActivity(intent);
        } else {
            startActivity(LoginActivity.newIntent(this));
        }
    }

    @Override
    public void initData() {
        super.initData();
        getBinding().startBtn.setOnClickListener(this::onStartClick);
        // The login button's handler, onRegisterClick, calls openLogin.
        getBinding().loginBtn.setOnClickListener(this::onRegisterClick);
        getBinding().gdprBtn.setOnClickListener(this::onGdprClick);
    }


    @Override
    protected void applyTheme() {
       AppConfig appConfig = AppConfig.INSTANCE;
        // GDPR mode is checked before the alternate style, so it wins when both are set. Only this
        // branch shows gdprBtn; the others leave its visibility as the layout sets it.
        if (appConfig.isGdprRequired()) {
            getBinding().gdprBtn.setVisibility(View.VISIBLE);
            getBinding().startBtn.setBackground(DrawableUtils.createSolidDrawable(getThemeColor()));
            getBinding().loginBtn.setBackground(DrawableUtils.createSolidDrawable(getThemeColor()));
            GradientDrawable drawable = DrawableUtils.createRoundedDrawable(Color.WHITE, 178);
            // The outline width is 0.61 dp converted to pixels, drawn in the theme colour around a
            // white rounded fill.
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
        presenter = new WelcomePresenter();
        presenter.attachView(this);
        // In GDPR mode applyTheme gives the login button a solid theme-coloured background, so the
        // text is not also set to the theme colour there.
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

    public static Intent newIntent(Context context) { return createIntent(context); }

    @Override
    protected void initStatusBar() {
        // Makes the status bar transparent over the layout and keeps its icons light rather than
        // dark.
        StatusBarHelper.with(this).transparentStatusBar().statusBarDarkFont(false).init();
    }
}
