/*
 * Acts as the launch screen. setupData hands the activity to a LauncherPresenter as its host and
 * starts it, and the back button is ignored while this screen shows. When the stored language is
 * Arabic, a WebView is added at the top of the root layout before the launch flag is cleared.
 */
package com.tormenix.app.main.view.activity;

import android.webkit.WebView;
import android.widget.LinearLayout;

import com.tormenix.app.R;

import base.BaseBindingActivity;

import databinding.LauncherActivityBinding;

import com.tormenix.app.base.PreferenceStore;

import launcher.LauncherPresenter;

import contract.LauncherView;

import state.LaunchState;

import settings.LanguageConfig;

public class LauncherActivity extends BaseBindingActivity<LauncherActivityBinding> implements LauncherView {

    @Override
    protected void applyTheme() {
    }

    @Override
    public void initView() {
        setBinding(LauncherActivityBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.launcher_activity;
    }

    LauncherPresenter launchHelper = new LauncherPresenter();


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setupData() {
        launchHelper.setFragmentHost(this);
        launchHelper.start();

        //Arabic: put a WebView without horizontal scrollbar at the top of the root layout
        String languageLabel = PreferenceStore.getInstance().getString("sp_key_language", "", true);
        // The stored value defaults to an empty string, so with no saved language neither test
        // matches and no WebView is added.
        if (languageLabel.equals(LanguageConfig.LanguageType.ARABIC_TRAD_TYPE.code)
                || languageLabel.equals("ar")) {
            LinearLayout rootLl = findViewById(R.id.root_ll);
            WebView webView = new WebView(this);
            webView.setHorizontalScrollBarEnabled(false);
            rootLl.addView(webView, 0);
        }
        LaunchState.Flag.set(false);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        com.yolanda.health.qnbaselibrary.utils.quatazaOfitindex00o0_2.quataza0Ofitindexfitindexo(this);

    }


    /**
     * Left empty and without a call to super, so Back does not close this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
