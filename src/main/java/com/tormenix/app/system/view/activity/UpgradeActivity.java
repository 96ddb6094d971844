/*
 * Presents an update prompt for the VersionData passed in the "data" extra. It shows the release
 * notes and styles both buttons with the theme color. The cancel label depends on forceUpdate.
 * Upgrade opens the store listing for this package. Cancel closes the screen, first recording the
 * version as skipped when the update is optional. onNewIntent swaps in the new intent and reruns
 * initView, so a relaunch shows the new data.
 */
package com.tormenix.app.system.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;

import com.tormenix.app.R;
import com.tormenix.app.main.model.VersionData;

import base.BaseBindingActivity;

import binding.UpgradeBinding;

import upgrade.UpgradeHelper;

import util.DensityUtils;

import com.tormenix.app.base.PreferenceStore;

public class UpgradeActivity extends BaseBindingActivity<UpgradeBinding> {
    UpgradeHelper helper;
    VersionData versionData;
    PreferenceStore prefs;

    public UpgradeActivity() {
        // prefs is handed to skipVersion when an optional update is declined.
        prefs = PreferenceStore.getInstance();
        helper= UpgradeHelper.getInstance();
    }

    private void onCancelClick(View v){
        onCancel();
    }
    private void onUpgradeClick(View v) {
        onUpgrade();
    }

    @Override
    public void initData() {
        super.initData();
        // Both buttons go through small wrappers to onUpgrade and onCancel, which hold the actual
        // behaviour.
        getBinding().btnUpgrade.setOnClickListener(this::onUpgradeClick);
        getBinding().btnCancel.setOnClickListener(this::onCancelClick);
    }
    @Override
    protected void applyThemeColor() {
        // Cancel gets a white fill with a 1dp theme-colored border and 5dp corners, while upgrade
        // gets a solid theme-colored fill with the same radius, so upgrade reads as the primary
        // action.
        GradientDrawable drawable0=new GradientDrawable();
        drawable0.setColor(Color.WHITE);
        drawable0.setStroke(DensityUtils.dp2px(1),getThemeColor());
        drawable0.setCornerRadius(DensityUtils.dp2px(5));
        getBinding().btnCancel.setBackground(drawable0);
        GradientDrawable drawable1=new GradientDrawable();
        drawable1.setColor(getThemeColor());
        drawable1.setCornerRadius(DensityUtils.dp2px(5));
        getBinding().btnUpgrade.setBackground(drawable1);
    }

    @Override
    public void bindContentView() {
        setBinding(UpgradeBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.upgrade_dialog;
    }

    @Override
    protected void initView() {
        versionData=getIntent().getParcelableExtra("data");
        // Without the extra there is nothing to show; the return stops the code below from
        // dereferencing a null versionData.
        if (versionData==null){
            finish();
            return;
        }
        getBinding().tvContent.setText(versionData.releaseNotes);
        // A forced update gets an exit label because cancelling then only closes the screen
        // without skipping the version.
        if (versionData.forceUpdate){
            getBinding().btnCancel.setText(getResources().getString(R.string.version_exit));
        }else {
            getBinding().btnCancel.setText(getResources().getString(R.string.version_not_update));
        }
        getBinding().btnUpgrade.setText(getResources().getString(R.string.version_upgrade_immediately));
    }

    void onCancel(){
        // Only optional updates are recorded as skipped; a forced update just finishes, so it is
        // offered again next time.
        if (versionData.forceUpdate){
            finish();
        }else {
            versionData.skipVersion(this,prefs);
            finish();
        }

    }

     void onUpgrade(){
        openAppStore();
    }

    public void openAppStore() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The market: URI is tried first, and resolveActivity checks that some app can handle
            // it, since starting an unhandled intent throws.
            intent.setData(Uri.parse("market://details?id=" + getPackageName()));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }else {
                // No store app installed: fall back to the web store page
                String url = "https://play.google.com/store/apps/details?id="+getPackageName();
                // The same intent is reused with the web address; if nothing handles that either,
                // nothing is started, and any exception is caught so the screen stays open.
                intent.setData(Uri.parse(url));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so that initView's getIntent reads the new extra instead of the one
        // that first launched the activity.
        setIntent(intent);
        initView();
    }
}
