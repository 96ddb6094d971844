/*
 * Handles account and password login, with an optional remembered password kept in
 * PreferenceStore. setupViews prefills the account from the stored login_account and stores the
 * app version name. When the activity is launched with the clear-upgrade-data flag, it also drops
 * the stored new-version entry and deletes the session's user through LoginHelper. Button clicks
 * go to small methods that either call LoginHelper or start other screens, and LoginHelper answers
 * through LoginPageView callbacks such as onLoginSuccess and onNetworkError. The selected state of
 * rememberIv holds the remember choice: it is written to KEY_REMIND_PSD and decides whether
 * KEY_ACCOUNT_PSD is saved and refilled.
 */
package com.tormenix.app.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.tormenix.app.R;
import com.tormenix.app.base.BaseApplication;
import com.tormenix.app.base.dialog.GlobalDialogActivity;
import com.tormenix.app.main.view.activity.SyncMeasureGuideActivity;
import com.tormenix.app.other.image.ImageUtils;
import com.tormenix.app.system.view.activity.FeedBackNoLoginActivity;

import common.AppConfig;

import contract.LoginPageView;

import binding.UserLoginActivityBinding;

import drawable.DrawableUtils;

import logging.AppLog;

import base.BaseBindingActivity;

import com.tormenix.app.base.PreferenceStore;

import presenter.LoginHelper;

import sync.SyncHelper;

import validation.ValidationUtils;

import appinfo.AppInfo;

public class LoginActivity extends BaseBindingActivity<UserLoginActivityBinding>
        implements LoginPageView {

    PreferenceStore preferenceHelper = PreferenceStore.getInstance();

    private LoginHelper loginHelper = new LoginHelper();
    /**
     * Filled from login_account in setupViews and null before that. initView uses it to decide
     * whether to show the unchecked icon.
     */
    private String accountName;

    public static Intent newIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }


    // 登录意图，同时要求清除存储的升级数据
    public static Intent newIntentClearUpgradeData(Context context) {
        // The boolean extra is read in setupViews, where it triggers removal of the stored upgrade
        // data.
        return new Intent(context, LoginActivity.class).putExtra("key_need_clear_upgrade_data", true);
    }

    private void onFeedbackClick(View v) {
        openFeedback();
    }

    private void onRememberClick(View v) {
        toggleRemember();
    }

    private void onForgetPwdClick(View v) {
        openForgetPwd();
    }

    private void onLoginClick(View v) {
        login();
    }

    private void onClearClick(View v) {
        clearLoginInfo();
    }

    private void onRegisterClick(View v) {
        openRegister();
    }

    /**
     * isSelected is the current state, not the wanted one. A selected box becomes unselected with
     * the plain unchecked icon, and an unselected one becomes selected with the checked icon
     * recoloured to the theme colour through ImageUtils.
     */
    private void setRememberChecked(boolean isSelected) {
        if (isSelected) {
            getBinding().rememberIv.setSelected(false);
            getBinding().rememberIv.setImageResource(R.drawable.icon_nochecked);
        } else {
            getBinding().rememberIv.setSelected(true);
            Bitmap srcBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_checked);
            Bitmap bitmap = ImageUtils.replaceColorPixExceptWhite(srcBitmap, getThemeColor());
            getBinding().rememberIv.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onSkipped() {
    }

    @Override
    public void onLoginSuccess() {
        // Defaults to unchecked when the binding has no rememberIv, so neither the password nor a
        // true flag is saved.
        boolean isSelected = false;

        if (getBinding().rememberIv != null) {
            isSelected = getBinding().rememberIv.isSelected();
        }

        // The typed password is saved only when remembering. Unchecking does not remove an earlier
        // KEY_ACCOUNT_PSD, but the false flag written next stops it from being refilled.
        if (isSelected) {
            //只保存记住密码的密码
            //isSelected 刚才 勾选的值
            preferenceHelper.edit().putString("KEY_ACCOUNT_PSD", getBinding().passwordEt.getText().toString()).apply();

        }

        preferenceHelper.edit().putBoolean("KEY_REMIND_PSD", isSelected).apply();


        // The sync measure guide opens when isEnabled is false or sync is already done. Only the
        // enabled-but-not-synced case shows UpdateWarnActivity with the sync-guide type.
        if (BaseApplication.isEnabled()) {
            if (SyncHelper.sInstance.isSynced()) {
                navigateTo(SyncMeasureGuideActivity.Companion.createIntent(this));
            } else {
                navigateTo(UpdateWarnActivity.newIntent(this, UpdateWarnActivity.Companion.getTYPE_SYNC_GUIDE()));
            }
        } else {
            navigateTo(SyncMeasureGuideActivity.Companion.createIntent(this));
        }
    }

    @Override
    public void onDownloadApp() {
        startActivity(DownloadAppActivity.Companion.newIntent(this));
    }

    @Override
    public void onNetworkError() {
        startActivity(GlobalDialogActivity.Companion.newIntent(this, 0, getResources().getString(R.string.network_disconneted)));
    }

    @Override
    public void goToRegister() {
        // Unlike openRegister, which always opens UserRegisterActivity, this picks
        // NewRegisterActivity when AppConfig enables the new login.
        if (AppConfig.INSTANCE.isNewLoginEnabled()) {
            startActivity(NewRegisterActivity.Companion.newIntent(this, false));
        } else {
            startActivity(new Intent(this, UserRegisterActivity.class));
        }
    }


    @Override
    public void initData() {
        super.initData();
        getBinding().feedbackBtn.setOnClickListener(v -> onFeedbackClick(v));
        getBinding().rememberLayout.setOnClickListener(v -> onRememberClick(v));
        getBinding().forgetPwdBtn.setOnClickListener(v -> onForgetPwdClick(v));
        getBinding().loginBtn.setOnClickListener(v -> onLoginClick(v));
        getBinding().clearBtn.setOnClickListener(v -> onClearClick(v));
        getBinding().registerBtn.setOnClickListener(v -> onRegisterClick(v));
    }

    @Override
    protected void initView() {
        getBinding().loginBtn.setBackground(DrawableUtils.createRoundedBackground(getThemeColor()));
        getBinding().feedbackBtn.setTextColor(getThemeColor());
        getBinding().forgetPwdBtn.setTextColor(getThemeColor());
        getBinding().clearBtn.setTextColor(getThemeColor());
        getBinding().registerBtn.setTextColor(getThemeColor());

        // Restores the checkbox and the stored password from preferences. The unchecked branch
        // resets the icon only when an account name is already known.
        if (preferenceHelper.getBoolean("KEY_REMIND_PSD", false,true)) {
            getBinding().rememberIv.setSelected(true);
            Bitmap srcBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_checked);
            Bitmap bitmap = ImageUtils.replaceColorPixExceptWhite(srcBitmap, getThemeColor());
            getBinding().rememberIv.setImageBitmap(bitmap);

            String psd = preferenceHelper.getString("KEY_ACCOUNT_PSD","",true);
            getBinding().passwordEt.setText(psd);
        } else {

            if (!TextUtils.isEmpty(accountName)) {
                getBinding().rememberIv.setSelected(false);
                getBinding().rememberIv.setImageResource(R.drawable.icon_nochecked);
            }
        }
    }

    @Override
    public void initBinding() {
        setBinding(UserLoginActivityBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_login_activity;
    }

    @Override
    protected void setupViews() {
        loginHelper.init();
        getTitleBar().setTitle(getContext().getResources().getString(R.string.LoginAndRegister_login));

        // The box starts checked, so a login remembers the password unless the user unticks it.
        // initView also sets this box from KEY_REMIND_PSD.
        getBinding().rememberIv.setSelected(true);
        Bitmap srcBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_checked);
        Bitmap bitmap = ImageUtils.replaceColorPixExceptWhite(srcBitmap, getThemeColor());
        getBinding().rememberIv.setImageBitmap(bitmap);

        getBinding().passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // login_account fills the account field only when it is non-empty.
        accountName = preferenceHelper.getString("login_account",null,true);
        if (ValidationUtils.isNotEmpty(accountName))
            getBinding().accountEt.setText(accountName);

        loginHelper.attach(this);

        // One editor collects the version write and the optional removal, and the apply below
        // commits them together.
        SharedPreferences.Editor editor = preferenceHelper.edit();
        // 版本号未缓存时重新获取
        if (TextUtils.isEmpty(AppInfo.versionName)) {
            AppLog.log("KEY_NEED_CLEAR_UPGRADE_DATA--\u83b7\u53d6\u7248\u672c\u53f7\u4fe1\u606f\u5931\u8d25");
            PackageInfo info = AppInfo.getPackageInfo(this);
            if (info == null) {
                AppLog.log("\u83b7\u53d6\u7248\u672c\u53f7\u4fe1\u606f\u5931\u8d25");
            }
            AppInfo.versionName = info == null ? "" : AppInfo.getPackageInfo(this).versionName;
        }
        editor.putString("key_version_code", AppInfo.versionName);
        // 需要清除升级数据时，删除存储的版本信息
        if (getIntent().getBooleanExtra("key_need_clear_upgrade_data", false)) {
            editor.remove("key_new_version");

            String realAccount = ((BaseApplication) getApplication()).getSessionKey();
            if (realAccount != null) {
                loginHelper.deleteUser(realAccount);
            }
        }
        editor.apply();

        getBinding().accountEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				//与上一次不同，不填充
				if (!s.toString().equalsIgnoreCase(preferenceHelper.getString("login_account", (String) null,true))) {
					getBinding().passwordEt.setText("");
				} else {
					if (preferenceHelper.getBoolean("KEY_REMIND_PSD", false,true)) {
						String psd = preferenceHelper.getString("KEY_ACCOUNT_PSD","",true);
						getBinding().passwordEt.setText(psd);
					}

				}
			}
		});
    }

    public void openFeedback() {
        startActivity(FeedBackNoLoginActivity.newIntent(this));
    }

    public void login() {
        String account = getBinding().accountEt.getText().toString();
        String password = getBinding().passwordEt.getText().toString();
        // Passes the field text unchanged to LoginHelper. The result comes back through the
        // LoginPageView callbacks.
        loginHelper.login(account,password);
    }

    public void openForgetPwd() {
        String account = getBinding().accountEt.getText().toString();
        // The current account text goes to the forgot-password screen.
        startActivity(ForgetPwdActivity.createIntent(this,account));
    }

    public void clearLoginInfo() {
        loginHelper.clearLoginInfo();
    }

    public void toggleRemember() {
        // Flips the checkbox through setRememberChecked, then saves the new selected state at
        // once, whether or not a login follows.
        setRememberChecked(getBinding().rememberIv.isSelected());
        PreferenceStore.getInstance().edit().putBoolean("KEY_REMIND_PSD", getBinding().rememberIv.isSelected()).apply();
    }

    public void openRegister() {
        startActivity(new Intent(this, UserRegisterActivity.class));
    }


	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

		// Reapplies the stored account when a new intent is delivered. This local variable shadows
		// the accountName field, which stays unchanged.
		String accountName = preferenceHelper.getString("login_account",null,true);
		if (ValidationUtils.isNotEmpty(accountName)) {
			getBinding().accountEt.setText(preferenceHelper.getString("login_account",null,true));
		}
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
