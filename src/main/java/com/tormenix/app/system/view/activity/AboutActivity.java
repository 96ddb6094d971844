/*
 * The About screen shows the app name and version, the company from the device config, and a dot
 * that marks an available update. initView attaches the VersionReceiver to this view and starts a
 * version check. The VersionReceiver is detached in onDestroy. The dot first reflects the stored
 * "key_new_version" flag, and the onEnabledChanged callback can change it later. Tapping the
 * version row goes to showUpdateDialog, which builds an UpgradeDialog from version JSON stored in
 * preferences.
 */
package com.tormenix.app.system.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.tormenix.app.R;
import com.tormenix.app.main.model.VersionData;

import base.BaseBindingActivity;

import config.AppConfig;

import contract.AboutView;

import databinding.SystemAboutActivityBinding;

import app.girth.dialog.UpgradeDialog;

import com.tormenix.app.base.PreferenceStore;

import presenter.AboutDataPresenter;
import settings.VersionReceiver;

import repository.DeviceInfoRepository;

public class AboutActivity extends BaseBindingActivity<SystemAboutActivityBinding> implements AboutView {

    AboutDataPresenter dataHelper = new AboutDataPresenter();
    VersionReceiver updateChecker = new VersionReceiver();
    DeviceInfoRepository deviceInfoHolder = new DeviceInfoRepository();
    PreferenceStore prefs = PreferenceStore.getInstance();

    public static Intent createIntent(Context context) {
        return new Intent(context, AboutActivity.class);
    }

    private void onVersionClick(View v) {
        showUpdateDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.system_about_activity;
    }

    @Override
    public void initContentView() {

        setBinding(SystemAboutActivityBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
    }

    @Override
    protected void initTheme() {
        getTitleBar().setThemeColor(getThemeColor());
    }


    @Override
    protected void initView() {
        getTitleBar().setTitle(getContext().getResources().getString(R.string.SystemViewController_about));
        // The view is attached before checkVersion is called so that the check has a view to
        // report to.
        updateChecker.attachView(this);
        updateChecker.checkVersion();
        // This shows the flag that was saved when the screen opens.
        if (this.prefs.getBoolean("key_new_version", false)) {
            getBinding().newVersionDot.setVisibility(View.VISIBLE);
        } else {
            getBinding().newVersionDot.setVisibility(View.GONE);
        }


        getBinding().versionText.setText(getResources().getString(R.string.app_name) + "  " + AppConfig.VERSION_NAME);
        getBinding().brandText.setText("QUATAZA");
        // The company text is set only when both the config and its device info exist. Otherwise
        // the view keeps its layout default.
        if (deviceInfoHolder.getConfig() != null && deviceInfoHolder.getConfig().getDeviceInfo() != null) {
            getBinding().companyText.setText(deviceInfoHolder.getConfig().getDeviceInfo().getCompany());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The VersionReceiver is detached so it no longer holds this activity after it is
        // destroyed.
        updateChecker.detachView();
    }
    //检测是否有新版本更新提示
    public void showUpdateDialog() {

        // The dialog opens only while the new-version flag is set. The stored JSON is parsed with
        // Gson into VersionData, and Gson returns null for an empty string.
        if (prefs.getBoolean("key_new_version", false)) {
            Gson gson = new Gson();
            String versionDataStr = prefs.getString("key_newer_version", "");
            VersionData versionData = gson.fromJson(versionDataStr, VersionData.class);
            UpgradeDialog dialog = new UpgradeDialog(getContext(), versionData, getThemeColor());
            dialog.show();
        }
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        getBinding().newVersionDot.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initData() {
        super.initData();
        getBinding().versionLayout.setOnClickListener(this::onVersionClick);
    }
}
